package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.coocaa.ccapi.CcApi;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.jalsavan.textbooktv.R;
import com.quadatec.accountauthsdk.TvSystem;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.util.Arrays;

import host.BackendRule;
import host.Loopers;
import host.Remote;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a textbook from the reader: its locked lesson offers the book, the TV's store sells it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class BookPayTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private PaySteps.PayEvents events;
    private ActivityController<BookDetailActivity> reader;
    private TextView buy;

    @Before
    public void device() {
        System.setProperty("robolectric.bindRealServices", "true"); // the reader binds its audio service
        events = new PaySteps.PayEvents();
    }

    @After
    public void leave() {
        events.stop();
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        OpenClassSteps.leaveAll();
    }

    /**
     * User 10002, signed in on this TV before, reads the shelf's first English book (英语 三年级上册, not
     * bought) and asks the catalog for its second lesson: the reader offers to buy the book.
     */
    private BookDetailActivity askToBuy() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10002");
        BookListTest.shelf(BookListTest.openList(), R.id.en_rv).getChildAt(0).performClick();
        reader = BookSteps.next(BookDetailActivity.class);
        final BookDetailActivity book = reader.get();
        BookSteps.waitUntil(() -> Integer.valueOf(1).equals(book.findViewById(R.id.fl_first).getTag()));
        Remote.press(book, KeyEvent.KEYCODE_ENTER); // closes the guide
        Remote.press(book, KeyEvent.KEYCODE_ENTER); // the catalog
        BookSteps.layout(book);
        ((RecyclerView) book.findViewById(R.id.rv_catalog)).getChildAt(1).performClick();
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
        BookSteps.waitUntil(() -> Integer.valueOf(5).equals(book.findViewById(R.id.fl_first).getTag()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pay", backend.backend().data("textbook.json").getAsJsonObject("purchases")
                .getAsJsonObject("13800000002").get("b1").getAsString());
        assertTrue(events.paid.contains(false));
    }

    @Test
    public void onTheDangbeiStoreLeavingCancelsAndPayingUnlocksTheBook() throws Exception {
        BookDetailActivity book = askToBuy();

        buyButton().performClick();
        DBHelperActivity bridge = BookSteps.next(DBHelperActivity.class).get();
        ShadowActivity.IntentForResult payment = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("3001", payment.intent.getStringExtra("PID"));
        assertEquals("英语 三年级上册", payment.intent.getStringExtra("Pname"));
        DalsaRiaPayActivity store = Robolectric.buildActivity(DalsaRiaPayActivity.class, payment.intent).setup().get();
        store.onBackPressed();
        shadowOf(bridge).receiveResult(payment.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(1), book.findViewById(R.id.fl_first).getTag());

        buyButton().performClick();
        bridge = BookSteps.next(DBHelperActivity.class).get();
        payment = shadowOf(bridge).getNextStartedActivityForResult();
        store = Robolectric.buildActivity(DalsaRiaPayActivity.class, payment.intent).setup().get();
        backend.backend().pay(payment.intent.getStringExtra("order"));
        store.pay();
        shadowOf(bridge).receiveResult(payment.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());

        assertBought(book);
    }

    @Test
    public void onTheXiaomiStoreLeavingFailsAndPayingUnlocksTheBook() throws Exception {
        PaySteps.channel("XiaoMi");
        BookDetailActivity book = askToBuy();
        final ThirdPayProxy store = ThirdPayProxy.instance(book);

        buyButton().performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
        assertEquals(1990, store.openPayment().price);
        store.leave();
        Loopers.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        buyButton().performClick();
        Loopers.idleUntil(() -> store.openPayment() != null);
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
        PaySteps.LetvTv tv = new PaySteps.LetvTv();
        try {
            BookDetailActivity book = askToBuy();
            tv.signIn(() -> buyButton().performClick());

            buyButton().performClick();
            tv.leave(tv.cashier(), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

            buyButton().performClick();
            tv.pay(tv.cashier(), backend.backend());
            TvSystem.runUntil(() -> !events.paid.isEmpty());

            assertBought(book);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void withoutAStoreTheOfficialPayOffersTheBooksProductLeavingCancelsAndPayingUnlocksTheBook() throws Exception {
        PaySteps.channel("tcl");
        BookDetailActivity book = askToBuy();

        buyButton().performClick();
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("购买", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("英语 三年级上册", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        assertEquals("¥19.9", ((TextView) pay.findViewById(R.id.tv_production_price)).getText().toString());
        pay.onBackPressed();
        Loopers.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        buyButton().performClick();
        pay = PaySteps.officialPay();
        backend.backend().pay(PaySteps.orderNo(PaySteps.scan(pay)));
        PaySteps.waitForNextCheck();

        assertBought(book);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFreeBookIsUnlockedForNothing() throws Exception {
        for (com.google.gson.JsonElement b : backend.backend().data("textbook.json").getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("id").getAsString().equals("b1")) {
                b.getAsJsonObject().addProperty("isFree", true);
                b.getAsJsonObject().addProperty("price", 0);
            }
        }
        final BookDetailActivity book = askToBuy();

        buyButton().performClick();

        BookSteps.waitUntil(() -> Integer.valueOf(5).equals(book.findViewById(R.id.fl_first).getTag()));
        assertEquals("免费解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals("free", backend.backend().data("textbook.json").getAsJsonObject("purchases")
                .getAsJsonObject("13800000002").get("b1").getAsString());
    }
}
