/*
 * Checks the single purchase of one course through each payment channel the app supports. Each
 * test selects a channel, either with PaySteps.channel or through a PaySteps helper object, then
 * opens the same ¥99 course as user 10002 and presses the buy button twice. The first payment is
 * abandoned and must end in a cancel or fail toast. The second is marked paid at the backend and
 * must pass assertBought. assertBought holds the outcome all channels share: buy button hidden,
 * success toast, product 5101 in the backend's purchase record, and a locked episode playing full
 * screen.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.coocaa.ccapi.CcApi;
import com.jalsavan.textbooktv.R;
import com.quadatec.accountauthsdk.TvSystem;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import host.BackendRule;
import host.Loopers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Buying an open-class course from its page ("单独购买") on each TV store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class CoursePayTest {

    /**
     * assertBought reads this rule's backend data back after each payment.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leave() {
        OpenClassSteps.leaveAll();
    }

    /** User 10002 (no VIP, signed in on this TV before) on the page of 三年级英语同步精讲 (product 5101, ¥99). */
    private OpenClassVideoPlayActivity openCourse() throws Exception {
        // Signing in first means the page loads with user 10002's rights, so it shows the price
        // and the buy button.
        OpenClassSteps.signIn(backend.backend(), "10002");
        OpenClassVideoPlayActivity page = OpenClassSteps.course(0, OpenClassVideoPlayActivity.class);
        // 99.0 counted in hundredths is the 9900 that the XiaoMi channel's payment carries.
        assertEquals("¥ 99.0", ((TextView) page.findViewById(R.id.tv_course_price)).getText().toString());
        return page;
    }

    private static void buy(OpenClassVideoPlayActivity page) throws Exception {
        Loopers.idleUntil(() -> true); // lets the page's buttons take clicks again
        page.findViewById(R.id.tv_single_buy).performClick();
    }

    /** After the payment: the course is the user's, at the server and on the page, and a locked episode plays. */
    private void assertBought(final OpenClassVideoPlayActivity page) throws Exception {
        // The buy button hides only after the page learns of the purchase, so this wait comes
        // before the toast check.
        Loopers.idleUntil(() -> page.findViewById(R.id.tv_single_buy).getVisibility() == View.GONE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The message argument is the purchase list itself, so a failure shows what the backend
        // recorded under 13800000002.
        assertTrue(backend.backend().data("openclass.json").getAsJsonObject("purchases")
                .getAsJsonArray("13800000002").toString(), backend.backend().data("openclass.json")
                .getAsJsonObject("purchases").getAsJsonArray("13800000002").toString().contains("5101"));
        // Laying out at 1920x1080 gives the catalog a view holder for position 2; only after the
        // purchase does that episode play full screen.
        OpenClassSteps.layout(page, 1920, 1080);
        ((RecyclerView) page.findViewById(R.id.rv_course_catalog)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(((NiceVideoPlayer) page.findViewById(R.id.nice_video)).isFullScreen());
    }

    @Test
    public void onTheDangbeiStoreLeavingCancelsAndPayingUnlocksTheCourse() throws Exception {
        OpenClassVideoPlayActivity page = openCourse();

        buy(page);
        PaySteps.DangbeiPayment payment = new PaySteps.DangbeiPayment();
        // PID carries product 5101, the id assertBought later looks for in the purchases.
        assertEquals("5101", payment.intent.getStringExtra("PID"));
        // On this default channel, leaving the store screen without paying is reported as a
        // cancel.
        payment.leave();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buy(page);
        // The second payment is completed with the backend passed in, whereas the first was only
        // left.
        new PaySteps.DangbeiPayment().pay(backend.backend());

        assertBought(page);
    }

    @Test
    public void onTheXiaomiStoreLeavingFailsAndPayingUnlocksTheCourse() throws Exception {
        // The channel is set before openCourse so the page opens with this channel's buy flow.
        PaySteps.channel("XiaoMi");
        OpenClassVideoPlayActivity page = openCourse();
        final ThirdPayProxy store = ThirdPayProxy.instance(page);

        buy(page);
        // The proxy's open payment appears asynchronously after the click, hence the wait before
        // reading it.
        Loopers.idleUntil(() -> store.openPayment() != null);
        assertEquals(9900, store.openPayment().price);
        store.leave();
        // On this channel leaving is reported as a fail, not a cancel.
        Loopers.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        buy(page);
        Loopers.idleUntil(() -> store.openPayment() != null);
        // The order is marked paid at the backend before the proxy reports success.
        backend.backend().pay(store.openPayment().custOrderId);
        store.pay();

        assertBought(page);
    }

    @Test
    public void onTheCoocaaStoreLeavingCancelsAndPayingUnlocksTheCourse() throws Exception {
        PaySteps.channel("coocaa");
        final OpenClassVideoPlayActivity page = openCourse();

        buy(page);
        Loopers.idleUntil(() -> CcApi.openPurchase(page) != null);
        // The open purchase carries the course name as its product name.
        assertEquals("三年级英语同步精讲", CcApi.openPurchase(page).order().getProductName());
        CcApi.openPurchase(page).leave();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buy(page);
        Loopers.idleUntil(() -> CcApi.openPurchase(page) != null);
        // The open purchase's trade id is the order the backend marks paid.
        backend.backend().pay(CcApi.openPurchase(page).order().getTradeId());
        CcApi.openPurchase(page).pay();

        assertBought(page);
    }

    @Test
    public void onTheLetvStoreLeavingTheCashierFailsAndPayingUnlocksTheCourse() throws Exception {
        // The TV helper is stopped in finally, so it ends even when an assertion fails.
        PaySteps.LetvTv tv = new PaySteps.LetvTv();
        try {
            final OpenClassVideoPlayActivity page = openCourse();
            // buy declares Exception, so the callback given to signIn wraps it in an unchecked
            // exception.
            tv.signIn(() -> {
                try {
                    buy(page);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });

            buy(page);
            // leave returns once the fail toast shows.
            tv.leave(tv.cashier(), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

            buy(page);
            tv.pay(tv.cashier(), backend.backend());
            // The hidden button is awaited through TvSystem.runUntil, not Loopers, before
            // assertBought repeats the check.
            TvSystem.runUntil(() -> page.findViewById(R.id.tv_single_buy).getVisibility() == View.GONE);

            assertBought(page);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void withoutAStoreTheOfficialPayLeavingCancelsAndPayingUnlocksTheCourse() throws Exception {
        // With this channel the page uses CommonPayActivity, the official pay screen, instead of a
        // store.
        PaySteps.channel("tcl");
        OpenClassVideoPlayActivity page = openCourse();

        buy(page);
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("三年级英语同步精讲", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        // Backing out of the official screen counts as a cancel.
        pay.onBackPressed();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buy(page);
        pay = PaySteps.officialPay();
        // The order number is read from what the pay screen offers for scanning and is marked paid
        // at the backend; waitForNextCheck then lets the screen's next check see it.
        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();

        assertBought(page);
    }
}
