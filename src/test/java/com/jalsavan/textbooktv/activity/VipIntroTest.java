/*
 * Exercises the VIP introduction page, which lists super-VIP and open-class VIP packages from the
 * server and sells open-class packages through the pay path chosen by the app's channel string.
 * Every purchase test first leaves the payment and expects a single unopened result. It then pays
 * the order on the backend and expects the page to finish, the user to become an open-class VIP
 * and the locked picture book to open. PayEvents collects those outcomes in arrival order and is
 * stopped after each test, together with all opened activities.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coocaa.ccapi.CcApi;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.manager.UserManager;
import com.quadatec.accountauthsdk.TvSystem;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP page: the VIP kinds and their packages, and buying the picture books' VIP on each TV store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class VipIntroTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Records, in arrival order, whether each payment ended with the VIP opened; assertions read
     * it as a list of booleans.
     */
    private final PaySteps.PayEvents events = new PaySteps.PayEvents();
    /**
     * Kept in a field so assertVipOpened can reach the list that opened the VIP page and check
     * that it refreshed.
     */
    private OutClassListActivity pictureBooks;

    @After
    public void leave() {
        events.stop();
        OpenClassSteps.leaveAll();
    }

    private VipIntroActivity shown(final VipIntroActivity intro) throws Exception {
        // Stops waiting when either the super list has packages or a toast appeared, so a page
        // whose load failed still returns; the layout afterwards creates the rows the tests read
        // by child index.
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

    /**
     * User 10002 (no VIP, signed in on this TV before) on the picture-book list: the paid 棕色的熊 opens the
     * VIP page (productionType 7), shown on its open-class VIP packages.
     */
    private VipIntroActivity pictureBookVipOffer() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10002");
        pictureBooks = OutClassTest.openList();
        // Child 2 is the paid picture book; without a VIP, clicking it leads to the VIP page
        // instead of the book.
        OutClassTest.row(pictureBooks, R.id.pop_rv).getChildAt(2).performClick();
        VipIntroActivity intro = shown(OpenClassSteps.next(VipIntroActivity.class).get());
        // Focusing the open-class icon brings up the open-class packages, and the second layout
        // builds their rows so index clicks land on real views.
        intro.findViewById(R.id.iv_open_class_vip).requestFocus();
        OpenClassSteps.layout(intro, 1920, 1080);
        return intro;
    }

    /** After the payment: the user is an open-class VIP, and the picture book plays from the refreshed list. */
    private void assertVipOpened(VipIntroActivity intro) throws Exception {
        // Waits for the first true result; index 0 must still be false, from the payment left
        // earlier in the same test.
        Loopers.idleUntil(() -> events.opened.contains(true));
        assertEquals(false, events.opened.get(0));
        assertTrue(intro.isFinishing());
        assertTrue(UserManager.getInstance().isOpenClassVip());
        // The list refreshes after the VIP opens; waiting for more than two rows makes sure child
        // 2 exists before it is laid out and clicked.
        BookSteps.waitUntil(() -> OutClassTest.row(pictureBooks, R.id.pop_rv).getAdapter().getItemCount() > 2);
        BookSteps.layout(pictureBooks);
        OutClassTest.row(pictureBooks, R.id.pop_rv).getChildAt(2).performClick();
        // With the VIP held, the same row now routes to the book's detail screen instead of the
        // VIP page.
        assertEquals("pb2", RouteRecorder.last("/app/outClass/detail").getExtras().getString("bookId"));
    }

    /** User 10001 (a 名师课堂 VIP, signed in on this TV before) opens the VIP page from the home's user entry. */
    private VipIntroActivity usersVipOffer() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10001");
        MainActivity home = OpenClassSteps.home();
        home.findViewById(R.id.tv_user).performClick();
        UserInfoActivity info = OpenClassSteps.next(UserInfoActivity.class).get();
        info.findViewById(R.id.rl_open_vip).performClick();
        return shown(OpenClassSteps.next(VipIntroActivity.class).get());
    }

    @Test
    public void theUsersOpenVipEntryShowsTheVipKindsWithTheirPackagesFromTheServer() throws Exception {
        VipIntroActivity intro = usersVipOffer();

        assertEquals(Arrays.asList("超级VIP 1个月", "超级VIP 3个月", "超级VIP 12个月"),
                PaySteps.texts(superList(intro), R.id.tv_production_name));
        assertEquals(Arrays.asList("50元/月", "42.7元/月", "33.2元/月"), PaySteps.texts(superList(intro), R.id.tv_unit_price));
        assertEquals("¥ 50.0", ((TextView) superList(intro).getChildAt(0)
                .findViewById(R.id.tv_production_price)).getText().toString());
        // The open-class list stays hidden until its icon takes focus, which the next steps check.
        assertEquals(View.GONE, otherList(intro).getVisibility());

        intro.findViewById(R.id.iv_open_class_vip).requestFocus();
        OpenClassSteps.layout(intro, 1920, 1080);
        assertEquals(View.VISIBLE, otherList(intro).getVisibility());
        assertEquals(Arrays.asList("名师课堂VIP 1个月", "名师课堂VIP 3个月", "名师课堂VIP 12个月"),
                PaySteps.texts(otherList(intro), R.id.tv_production_name));
    }

    @Test
    public void aTextbooksVipOfferShowsTheSuperVipOnly() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10002");
        PaySteps.lockedLesson();
        // The dialog's cancel button is the member-free choice here, and it leads to the VIP page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick(); // 会员免费

        VipIntroActivity intro = shown(OpenClassSteps.next(VipIntroActivity.class).get());
        // Opened from a textbook lesson, the page hides the open-class entry and leaves that list
        // empty.
        assertEquals(View.GONE, intro.findViewById(R.id.iv_open_class_vip).getVisibility());
        assertEquals(Arrays.asList("超级VIP 1个月", "超级VIP 3个月", "超级VIP 12个月"),
                PaySteps.texts(superList(intro), R.id.tv_production_name));
        assertEquals(0, otherList(intro).getAdapter().getItemCount());
    }

    @Test
    public void onTheDangbeiStoreLeavingThePaymentCancelsAndPayingOpensThePictureBooks() throws Exception {
        VipIntroActivity intro = pictureBookVipOffer();

        otherList(intro).getChildAt(0).performClick();
        // Captures the intent the store flow started, whose extras carry the product id and price.
        PaySteps.DangbeiPayment payment = new PaySteps.DangbeiPayment();
        assertEquals(DalsaRiaPayActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals("7001", payment.intent.getStringExtra("PID"));
        assertEquals("30.0", payment.intent.getStringExtra("Pprice"));
        // Leaving the store screen unpaid must finish the bridge activity and report a cancel,
        // recorded as a single false.
        payment.leave();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertTrue(payment.bridge.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        otherList(intro).getChildAt(0).performClick();
        // A new capture is taken, because the first attempt's activity has already finished.
        new PaySteps.DangbeiPayment().pay(backend.backend());

        assertVipOpened(intro);
    }

    @Test
    public void onTheXiaomiStoreLeavingThePaymentFailsAndPayingOpensThePictureBooks() throws Exception {
        // The channel string selects the store path and must be set before the VIP page opens.
        PaySteps.channel("XiaoMi");
        VipIntroActivity intro = pictureBookVipOffer();
        final ThirdPayProxy store = ThirdPayProxy.instance(intro);

        otherList(intro).getChildAt(2).performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        assertEquals("名师课堂VIP 12个月", store.openPayment().productName);
        // This store receives the price as an integer, unlike the decimal strings asserted for the
        // other stores.
        assertEquals(25800, store.openPayment().price);
        store.leave();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        otherList(intro).getChildAt(2).performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        // The backend marks the order paid before the store reports success, so the app's later
        // order check finds it paid.
        backend.backend().pay(store.openPayment().custOrderId);
        store.pay();

        assertVipOpened(intro);
    }

    @Test
    public void onTheCoocaaStoreLeavingThePaymentCancelsAndPayingOpensThePictureBooks() throws Exception {
        PaySteps.channel("coocaa");
        final VipIntroActivity intro = pictureBookVipOffer();

        otherList(intro).getChildAt(1).performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(intro) != null);
        assertEquals("名师课堂VIP 3个月", CcApi.openPurchase(intro).order().getProductName());
        // A delta of 0 demands the exact amount.
        assertEquals(78.0, CcApi.openPurchase(intro).order().getamount(), 0);
        CcApi.openPurchase(intro).leave();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        otherList(intro).getChildAt(1).performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(intro) != null);
        // Pays the trade id the app handed to the store, then lets the store report success.
        backend.backend().pay(CcApi.openPurchase(intro).order().getTradeId());
        CcApi.openPurchase(intro).pay();

        assertVipOpened(intro);
    }

    @Test
    public void onTheLetvStoreTheUserSignsInToLetvLeavingTheCashierFailsAndPayingOpensThePictureBooks() throws Exception {
        PaySteps.LetvTv tv = new PaySteps.LetvTv();
        try {
            final VipIntroActivity intro = pictureBookVipOffer();
            // The first click happens inside the TV account sign-in, so the account is signed in
            // before the next click opens the cashier.
            tv.signIn(() -> otherList(intro).getChildAt(0).performClick());

            otherList(intro).getChildAt(0).performClick();
            tv.leave(tv.cashier(), () -> !events.opened.isEmpty());

            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(false), events.opened);

            otherList(intro).getChildAt(0).performClick();
            tv.pay(tv.cashier(), backend.backend());
            // The store's result arrives through the TV system's own loop, which runs here until a
            // true result is recorded.
            TvSystem.runUntil(() -> events.opened.contains(true));

            assertVipOpened(intro);
        } finally {
            // Stopped in finally so the TV setup does not outlive a failed assertion.
            tv.stop();
        }
    }

    @Test
    public void withoutAStoreTheOfficialPayShowsTheQrCodeLeavingCancelsAndPayingOpensThePictureBooks() throws Exception {
        // On this channel no store path applies, so payment falls back to the official QR screen.
        PaySteps.channel("tcl");
        VipIntroActivity intro = pictureBookVipOffer();

        otherList(intro).getChildAt(0).performClick();
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("开通会员", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("名师课堂VIP 1个月", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        String payUrl = PaySteps.scan(pay);
        assertTrue(payUrl, payUrl.startsWith(System.getProperty("belnevia.api.url") + "h5pay?orderNo="));
        PaySteps.waitForNextCheck();
        pay.onBackPressed();
        Loopers.idleUntil(() -> !events.opened.isEmpty());

        assertTrue(pay.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), events.opened);

        otherList(intro).getChildAt(0).performClick();
        pay = PaySteps.officialPay();
        // The order number is parsed from the scanned QR URL and paid on the backend, and the next
        // check then sees the payment.
        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();

        assertVipOpened(intro);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void renewingAVipTheUserHoldsOnTheOfficialPayWaitsForThePaymentThenLengthensTheVip() throws Exception {
        PaySteps.channel("tcl");
        // A VIP end ten days ahead: 10 × 86400000 ms is ten days, formatted as the backend's date
        // text.
        String tenDaysLeft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        JsonObject user = BookSteps.backendUser(backend, "10001");
        user.addProperty("openClassVipDate", tenDaysLeft);
        VipIntroActivity intro = usersVipOffer();
        intro.findViewById(R.id.iv_open_class_vip).requestFocus();
        OpenClassSteps.layout(intro, 1920, 1080);

        user.addProperty("openClassVipDate", "unreadable"); // the backend fails (500) on the product's first answer
        // Keeps the last toast so the wait below can tell when a new one, from the failed first
        // answer, has shown.
        final String toastBefore = ShadowToast.getTextOfLatestToast();
        otherList(intro).getChildAt(0).performClick();
        final CommonPayActivity pay = OpenClassSteps.next(CommonPayActivity.class).get();
        Loopers.idleUntil(() -> ((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable() != null
                && !Objects.equals(toastBefore, ShadowToast.getTextOfLatestToast()));
        // A readable date again, so the following order checks succeed.
        user.addProperty("openClassVipDate", tenDaysLeft);
        PaySteps.waitForNextCheck();
        Thread.sleep(300); // the check's answer comes back to the main looper
        shadowOf(Looper.getMainLooper()).idle();

        // While the order is unpaid, checks keep the pay screen open and send no success
        // broadcast, although the user already holds the VIP.
        assertFalse(pay.isFinishing());
        assertFalse(PaySteps.broadcasts().contains("pay.result.success"));

        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();
        Loopers.idleUntil(() -> events.opened.contains(true));

        assertTrue(pay.isFinishing());
        // In this fixed yyyy-MM-dd HH:mm:ss format, string order equals time order, so a greater
        // string means the VIP now ends after the ten days.
        assertTrue(UserManager.getInstance().getUser().openClassVipDate.compareTo(tenDaysLeft) > 0);
    }
}
