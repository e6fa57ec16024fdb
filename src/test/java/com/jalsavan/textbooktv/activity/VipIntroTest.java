package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.coocaa.ccapi.CcApi;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.quadatec.accountauthsdk.TvSystem;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.util.Arrays;

import host.BackendRule;
import host.Loopers;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class VipIntroTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final PaySteps.PayEvents events = new PaySteps.PayEvents();

    @After
    public void leave() {
        events.stop();
        OpenClassSteps.leaveAll();
    }

    /** User 10001, signed in on this TV before (the sign-in kept the server's user data), on the user's page
     *  as the home screen's user entry opens it. */
    private UserInfoActivity openUserInfo() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10001");
        MainActivity home = OpenClassSteps.home();
        home.findViewById(R.id.tv_user).performClick();
        final UserInfoActivity info = OpenClassSteps.next(UserInfoActivity.class).get();
        Loopers.idleUntil(() -> ((TextView) info.findViewById(R.id.tv_user_id)).getText().length() > 0);
        return info;
    }

    /** The VIP page that the user's page opens (productionType 7), with the server's packages shown. */
    private VipIntroActivity openVipIntro(UserInfoActivity info) throws Exception {
        info.findViewById(R.id.rl_open_vip).performClick();
        return shown(OpenClassSteps.next(VipIntroActivity.class).get());
    }

    /** The VIP page as a textbook's VIP offer opens it (productionType 10: the super VIP only). */
    private VipIntroActivity openVipIntro(int productionType) throws Exception {
        JumpUtils.gotoVipIntro(PaySteps.host(), productionType);
        return shown(OpenClassSteps.next(VipIntroActivity.class).get());
    }

    private VipIntroActivity shown(final VipIntroActivity intro) throws Exception {
        Loopers.idleUntil(() -> superList(intro).getAdapter().getItemCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        OpenClassSteps.layout(intro, 1920, 1080);
        return intro;
    }

    private static RecyclerView superList(VipIntroActivity intro) {
        return (RecyclerView) intro.findViewById(R.id.rv_super_vip_list);
    }

    private static RecyclerView otherList(VipIntroActivity intro) {
        return (RecyclerView) intro.findViewById(R.id.rv_other_vip_list);
    }

    @Test
    public void theUsersOpenVipEntryShowsTheVipKindsWithTheirPackagesFromTheServer() throws Exception {
        VipIntroActivity intro = openVipIntro(openUserInfo());

        assertEquals(Arrays.asList("超级VIP 1个月", "超级VIP 3个月", "超级VIP 12个月"),
                PaySteps.texts(superList(intro), R.id.tv_production_name));
        assertEquals(Arrays.asList("50元/月", "42.7元/月", "33.2元/月"), PaySteps.texts(superList(intro), R.id.tv_unit_price));
        assertEquals("¥ 50.0", ((TextView) superList(intro).getChildAt(0)
                .findViewById(R.id.tv_production_price)).getText().toString());
        assertEquals(View.GONE, otherList(intro).getVisibility());

        intro.findViewById(R.id.iv_open_class_vip).requestFocus();
        OpenClassSteps.layout(intro, 1920, 1080);
        assertEquals(View.VISIBLE, otherList(intro).getVisibility());
        assertEquals(Arrays.asList("名师课堂VIP 1个月", "名师课堂VIP 3个月", "名师课堂VIP 12个月"),
                PaySteps.texts(otherList(intro), R.id.tv_production_name));
    }

    @Test
    public void onTheDangbeiStoreLeavingThePaymentCancelsAndPayingOpensTheVipOnTheUsersPage() throws Exception {
        UserInfoActivity info = openUserInfo();
        VipIntroActivity intro = openVipIntro(info);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.iv_open_class_vip).getVisibility());

        superList(intro).getChildAt(0).performClick();
        DBHelperActivity bridge = OpenClassSteps.next(DBHelperActivity.class).get();
        ShadowActivity.IntentForResult payment = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals(DalsaRiaPayActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals("1001", payment.intent.getStringExtra("PID"));
        assertEquals("50.0", payment.intent.getStringExtra("Pprice"));
        DalsaRiaPayActivity store = Robolectric.buildActivity(DalsaRiaPayActivity.class, payment.intent).setup().get();
        store.onBackPressed();
        shadowOf(bridge).receiveResult(payment.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertTrue(bridge.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        superList(intro).getChildAt(0).performClick();
        bridge = OpenClassSteps.next(DBHelperActivity.class).get();
        payment = shadowOf(bridge).getNextStartedActivityForResult();
        store = Robolectric.buildActivity(DalsaRiaPayActivity.class, payment.intent).setup().get();
        backend.backend().pay(payment.intent.getStringExtra("order"));
        store.pay();
        shadowOf(bridge).receiveResult(payment.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Loopers.idleUntil(() -> events.opened.size() == 2);

        assertEquals(Arrays.asList(false, true), events.opened);
        assertTrue(intro.isFinishing());
        assertTrue(UserManager.getInstance().isSuperVip());
        String end = UserManager.getInstance().getUser().superVipDate.substring(0, 10).replace('-', '.');
        assertEquals(end + "超级VIP会员到期", ((TextView) info.findViewById(R.id.tv_super_vip_time)).getText().toString());
    }

    @Test
    public void onTheXiaomiStoreLeavingThePaymentFailsAndPayingOpensTheVip() throws Exception {
        PaySteps.channel("XiaoMi");
        OpenClassSteps.signIn(backend.backend(), "10001");
        VipIntroActivity intro = openVipIntro(10);
        assertEquals(View.GONE, intro.findViewById(R.id.iv_open_class_vip).getVisibility());
        final ThirdPayProxy store = ThirdPayProxy.instance(intro);

        superList(intro).getChildAt(2).performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        assertEquals("超级VIP 12个月", store.openPayment().productName);
        assertEquals(39800, store.openPayment().price);
        store.leave();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        superList(intro).getChildAt(2).performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        backend.backend().pay(store.openPayment().custOrderId);
        store.pay();
        Loopers.idleUntil(() -> events.opened.size() == 2);

        assertEquals(Arrays.asList(false, true), events.opened);
        assertTrue(intro.isFinishing());
        assertEquals(12, UserManager.getInstance().getUser().superVipUnlockTextbookTimes);
    }

    @Test
    public void onTheCoocaaStoreLeavingThePaymentCancelsAndPayingOpensTheVip() throws Exception {
        PaySteps.channel("coocaa");
        OpenClassSteps.signIn(backend.backend(), "10001");
        final VipIntroActivity intro = openVipIntro(10);

        superList(intro).getChildAt(1).performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(intro) != null);
        assertEquals("超级VIP 3个月", CcApi.openPurchase(intro).order().getProductName());
        assertEquals(128.0, CcApi.openPurchase(intro).order().getamount(), 0);
        CcApi.openPurchase(intro).leave();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        superList(intro).getChildAt(1).performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(intro) != null);
        backend.backend().pay(CcApi.openPurchase(intro).order().getTradeId());
        CcApi.openPurchase(intro).pay();
        Loopers.idleUntil(() -> events.opened.size() == 2);

        assertEquals(Arrays.asList(false, true), events.opened);
        assertTrue(UserManager.getInstance().isSuperVip());
    }

    @Test
    public void withoutAStoreTheOfficialPayShowsTheQrCodeLeavingCancelsAndPayingOpensTheVip() throws Exception {
        PaySteps.channel("tcl");
        OpenClassSteps.signIn(backend.backend(), "10001");
        VipIntroActivity intro = openVipIntro(10);

        superList(intro).getChildAt(0).performClick();
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("超级VIP 1个月", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        String payUrl = PaySteps.scan(pay);
        assertTrue(payUrl, payUrl.startsWith(System.getProperty("belnevia.api.url") + "h5pay?orderNo="));
        PaySteps.waitForNextCheck();
        pay.onBackPressed();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertTrue(pay.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        superList(intro).getChildAt(0).performClick();
        pay = PaySteps.officialPay();
        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();
        Loopers.idleUntil(() -> events.opened.size() == 2);

        assertTrue(pay.isFinishing());
        assertEquals(Arrays.asList(false, true), events.opened);
        assertTrue(UserManager.getInstance().isSuperVip());
    }

    @Test
    public void onTheLetvStoreTheUserSignsInToLetvLeavingTheCashierFailsAndPayingOpensTheVip() throws Exception {
        PaySteps.LetvTv tv = new PaySteps.LetvTv();
        try {
            OpenClassSteps.signIn(backend.backend(), "10001");
            final VipIntroActivity intro = openVipIntro(10);
            tv.signIn(() -> superList(intro).getChildAt(0).performClick());

            superList(intro).getChildAt(0).performClick();
            tv.leave(tv.cashier(), () -> !events.opened.isEmpty());

            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(false), events.opened);

            superList(intro).getChildAt(0).performClick();
            tv.pay(tv.cashier(), backend.backend());
            TvSystem.runUntil(() -> events.opened.size() == 2);

            assertEquals(Arrays.asList(false, true), events.opened);
            assertTrue(UserManager.getInstance().isSuperVip());
        } finally {
            tv.stop();
        }
    }
}
