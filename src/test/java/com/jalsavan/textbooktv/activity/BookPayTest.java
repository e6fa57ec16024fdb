/*
 * Runs the purchase of one book from the reader's locked-lesson offer through several TV stores,
 * chosen by channel, plus the app's own pay screen and a free book. Each test signs in user 10002
 * and reaches the offer through PaySteps.lockedLesson. It then leaves or cancels once, checking
 * the toast, and pays on a second click. Orders are marked paid at the backend before the store
 * reports success. assertBought waits for the reader to reach page 5 and checks the purchase
 * record the backend holds. A PayEvents listener is made before each test and stopped after it,
 * and all readers are left.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.coocaa.ccapi.CcApi;
import com.jalsavan.textbooktv.R;
import com.quadatec.accountauthsdk.TvSystem;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.util.Arrays;

import host.BackendRule;
import host.Loopers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a textbook from the reader: its locked lesson offers the book, the TV's store sells it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class BookPayTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Collects payment events for assertBought and the second-store wait.
     */
    private PaySteps.PayEvents events;
    /**
     * Kept after the first lookup so every attempt clicks the same button of the one offer. Each
     * test instance starts with null.
     */
    private TextView buy;

    @Before
    public void listen() {
        events = new PaySteps.PayEvents();
    }

    @After
    public void leave() {
        events.stop();
        OpenClassSteps.leaveAll();
    }

    /** User 10002, signed in on this TV before, at the reader's offer to buy 英语 三年级上册 (not bought). */
    private BookDetailActivity askToBuy() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10002");
        BookDetailActivity book = PaySteps.lockedLesson();
        // The offer must be a single-book purchase, not an unlock.
        assertEquals("单本购买", buyButton().getText().toString());
        return book;
    }

    /** The offer's button that buys the book (the offer stays while the purchase runs). */
    private TextView buyButton() {
        if (buy == null) {
            buy = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay);
        }
        return buy;
    }

    /** After the payment: the book is the user's, at the server and in the reader, which goes to the lesson. */
    private void assertBought(final BookDetailActivity book) throws Exception {
        // Page 5 starts the second lesson, which the reader reaches only once the book is
        // unlocked.
        BookSteps.waitUntil(() -> Integer.valueOf(5).equals(book.findViewById(R.id.fl_first).getTag()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The backend's purchases map, keyed by account then by book id, must record b1 as paid by
        // "pay".
        assertEquals("pay", backend.backend().data("textbook.json").getAsJsonObject("purchases")
                .getAsJsonObject("13800000002").get("b1").getAsString());
        // At least one collected event must carry false.
        assertTrue(events.paid.contains(false));
    }

    @Test
    public void onTheDangbeiStoreLeavingCancelsAndPayingUnlocksTheBook() throws Exception {
        BookDetailActivity book = askToBuy();

        buyButton().performClick();
        PaySteps.DangbeiPayment payment = new PaySteps.DangbeiPayment();
        // The store's intent carries product id 3001 and the book's name.
        assertEquals("3001", payment.intent.getStringExtra("PID"));
        assertEquals("英语 三年级上册", payment.intent.getStringExtra("Pname"));
        // Leaving without paying shows the cancel toast, and the reader stays on page 1.
        payment.leave();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(1), book.findViewById(R.id.fl_first).getTag());

        buyButton().performClick();
        new PaySteps.DangbeiPayment().pay(backend.backend());

        assertBought(book);
    }

    @Test
    public void onTheXiaomiStoreLeavingFailsAndPayingUnlocksTheBook() throws Exception {
        PaySteps.channel("XiaoMi");
        BookDetailActivity book = askToBuy();
        final ThirdPayProxy store = ThirdPayProxy.instance(book);

        buyButton().performClick();
        // The store's open payment appears some time after the click. Its price, 1990, is the
        // ¥19.9 price in hundredths.
        Loopers.idleUntil(() -> store.openPayment() != null);
        assertEquals(1990, store.openPayment().price);
        // On this store, leaving is reported as a failure, not a cancel.
        store.leave();
        Loopers.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        buyButton().performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        // The order is marked paid at the backend first, so the server already holds the payment
        // when the store reports success.
        backend.backend().pay(store.openPayment().custOrderId);
        store.pay();

        assertBought(book);
    }

    @Test
    public void onTheCoocaaStoreLeavingCancelsAndPayingUnlocksTheBook() throws Exception {
        PaySteps.channel("coocaa");
        final BookDetailActivity book = askToBuy();

        buyButton().performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(book) != null);
        assertEquals("英语 三年级上册", CcApi.openPurchase(book).order().getProductName());
        CcApi.openPurchase(book).leave();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buyButton().performClick();
        Loopers.idleUntil(() -> CcApi.openPurchase(book) != null);
        backend.backend().pay(CcApi.openPurchase(book).order().getTradeId());
        CcApi.openPurchase(book).pay();

        assertBought(book);
    }

    @Test
    public void onTheLetvStoreLeavingTheCashierFailsAndPayingUnlocksTheBook() throws Exception {
        // The try/finally makes sure the TV helper is stopped even when a step fails.
        PaySteps.LetvTv tv = new PaySteps.LetvTv();
        try {
            BookDetailActivity book = askToBuy();
            tv.signIn(() -> buyButton().performClick());

            buyButton().performClick();
            tv.leave(tv.cashier(), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

            buyButton().performClick();
            tv.pay(tv.cashier(), backend.backend());
            // Runs the TV system until at least one payment event has arrived.
            TvSystem.runUntil(() -> !events.paid.isEmpty());

            assertBought(book);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void withoutAStoreTheOfficialPayOffersTheBooksProductLeavingCancelsAndPayingUnlocksTheBook() throws Exception {
        // A channel with no store of its own falls back to the app's pay screen.
        PaySteps.channel("tcl");
        BookDetailActivity book = askToBuy();

        buyButton().performClick();
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("购买", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("英语 三年级上册", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        // 19.9 matches the 1990 hundredths the other store is given.
        assertEquals("¥19.9", ((TextView) pay.findViewById(R.id.tv_production_price)).getText().toString());
        pay.onBackPressed();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buyButton().performClick();
        pay = PaySteps.officialPay();
        // The order number is read from the screen's scan code and marked paid. The next status
        // check then sees it.
        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();

        assertBought(book);
        // The pay screen finishes itself once the payment succeeds.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFreeBookIsUnlockedForNothing() throws Exception {
        // Makes b1 free, with price 0, in the backend before the reader loads it.
        for (com.google.gson.JsonElement b : backend.backend().data("textbook.json").getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("id").getAsString().equals("b1")) {
                b.getAsJsonObject().addProperty("isFree", true);
                b.getAsJsonObject().addProperty("price", 0);
            }
        }
        final BookDetailActivity book = askToBuy();

        buyButton().performClick();

        // No store opens: the click alone unlocks the book and moves the reader to page 5.
        BookSteps.waitUntil(() -> Integer.valueOf(5).equals(book.findViewById(R.id.fl_first).getTag()));
        assertEquals("免费解锁成功", ShadowToast.getTextOfLatestToast());
        // The purchase is recorded as "free", not "pay".
        assertEquals("free", backend.backend().data("textbook.json").getAsJsonObject("purchases")
                .getAsJsonObject("13800000002").get("b1").getAsString());
    }
}
