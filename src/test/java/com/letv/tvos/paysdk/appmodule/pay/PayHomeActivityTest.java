/*
 * Exercises PayHomeActivity, the pay SDK's cashier, started through LetvPaySdk.paySku against the
 * local store server. openCashier builds the cashier from the intent paySku started and waits for
 * its channel adapter. select imitates the list picking a payment type and returns the fragment
 * shown in frameLayout. payResult waits for the "pay_result" dialog fragment and reads its status
 * text. Listener outcomes collect in results, so a test can check that nothing is reported until
 * the user leaves or the payment succeeds.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import static android.os.Looper.getMainLooper;
import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.paysdk.PayTestSupport;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.sdk.pay.LetvPaySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LetvStoreServer;

@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {
    private LetvStoreServer store;
    private Activity host;
    /**
     * Each entry is "success <user id>" or "failure <code>", in the order they arrived.
     */
    private final List<String> results = new ArrayList<>();
    private final OnLePayListener listener = new OnLePayListener() {
        @Override
        public void onPaySuccess(String ssoUserId, BaseParamsModel model) {
            results.add("success " + ssoUserId);
        }

        @Override
        public void onPayFailure(BaseParamsModel model, int retCode) {
            results.add("failure " + retCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The host screen exists before PayTestSupport.start because start needs a Context; each
        // test gets a new one.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        store = PayTestSupport.start(host);
    }

    /** Pays through the SDK's entry and opens the cashier it starts, once the payment list is in. */
    private PayHomeActivity openCashier(BaseParamsModel model) throws Exception {
        // paySku takes a SkuParamsModel, so the model passed in must be one.
        LetvPaySdk.getInstance().paySku(host, (SkuParamsModel) model, listener);
        // getNextStartedActivity consumes the intent, so the cashier can be built from it only
        // once.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PayHomeActivity.class.getName(), started.getComponent().getClassName());
        final PayHomeActivity pay = Robolectric.buildActivity(PayHomeActivity.class, started).setup().get();
        // channelAdapter is still null until the payment list has arrived.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.channelAdapter != null;
            }
        });
        return pay;
    }

    /**
     * Builds the item view from the adapter and calls onItemSelected as the list would, passing
     * the position as the id too. Idling the main looper lets the fragment transaction commit
     * before the fragment in frameLayout is looked up.
     */
    private Fragment select(PayHomeActivity pay, int position) {
        View item = pay.channelAdapter.getView(position, null, pay.listView);
        pay.onItemSelected(pay.listView, item, position, position);
        shadowOf(getMainLooper()).idle();
        return pay.getSupportFragmentManager().findFragmentById(ResUtil.getId(pay, "frameLayout"));
    }

    /**
     * Waits for the result dialog fragment by its tag, then reads the status text from its view.
     */
    private String payResult(final PayHomeActivity pay) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.getSupportFragmentManager().findFragmentByTag("pay_result") != null;
            }
        });
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("pay_result");
        return ((TextView) dialog.getView().findViewById(ResUtil.getId(pay, "tv_pay_status"))).getText().toString();
    }

    @Test
    public void listsThePaymentTypesAndShowsEachPaymentsPage() throws Exception {
        PayHomeActivity pay = openCashier(new SkuParamsModel("10086", "tk-1", "book_grade1"));

        List<String> names = new ArrayList<>();
        for (int i = 0; i < pay.channelAdapter.getCount(); i++) {
            names.add(pay.channelAdapter.getItem(i).paymentModel.name);
        }
        // Five payment types, in the order the server lists them.
        assertEquals("[微信支付, 支付宝, 乐币支付, 充值卡, 玩贝]", names.toString());
        assertEquals(ScanPayFragment.class, select(pay, 0).getClass());
        assertEquals(ScanPayFragment.class, select(pay, 1).getClass());
        assertEquals(LetvCoinFragment.class, select(pay, 2).getClass());
        assertEquals(SzfCardFragment.class, select(pay, 3).getClass());
        assertEquals(WanBeiFragment.class, select(pay, 4).getClass());
        // Checked after the fifth type was the last one selected.
        assertEquals("CREDIT_PAYMENT", pay.paramsModel.getPaymentChannelCode());
    }

    @Test
    public void aScanPayOrderLeftUnpaidEndsInTheFailureDialogAndLeavingReportsGivingUp() throws Exception {
        SkuParamsModel model = new SkuParamsModel("10086", "tk-1", "book_grade2");
        // Gives the order a validity of 1, which the sleep below outlasts.
        model.setPayInvalidTime(1);
        final PayHomeActivity pay = openCashier(model);
        final ScanPayFragment scan = (ScanPayFragment) select(pay, 0);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The QR image appears only after the order has been created.
                return ((ImageView) scan.getView().findViewById(ResUtil.getId(pay, "iv_qrcode"))).getDrawable() != null;
            }
        });
        assertEquals("¥12.0", ((TextView) scan.getView().findViewById(ResUtil.getId(pay, "tv_price"))).getText().toString());

        // Real time has to pass for the order to run out; advancing the main looper by 3 seconds
        // then lets the cashier's next check see the order closed.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The failure dialog and the timeout toast appear, but the listener hears nothing while
        // the user is still in the cashier.
        assertEquals("支付失败", payResult(pay));
        assertEquals("订单已超时关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // Back opens exitDialog; confirming it reports failure 6000 and finishes the cashier.
        pay.onBackPressed();
        pay.exitDialog.findViewById(ResUtil.getId(pay, "btn_exit_confirm")).performClick();
        assertEquals("[failure 6000]", results.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void leCoinsPayOnlyFromTheBalance() throws Exception {
        // User 20001 starts with no coins on the store server.
        final PayHomeActivity pay = openCashier(new SkuParamsModel("20001", "tk-2", "book_grade1"));
        final LetvCoinFragment coin = (LetvCoinFragment) select(pay, 2);
        final TextView balance = (TextView) coin.getView().findViewById(ResUtil.getId(pay, "tv_coin_balance"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.getText().length() > 0;
            }
        });
        assertEquals("乐币余额：0", balance.getText().toString());

        // Paying with a balance of 0 shows the failure dialog and a toast with code 87; the
        // listener stays silent.
        coin.getView().findViewById(ResUtil.getId(pay, "btn_coin_pay")).performClick();
        assertEquals("支付失败", payResult(pay));
        assertEquals("余额不足(87)", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // Topping up the balance to 20 lets the second attempt succeed. The old result dialog is
        // removed with commitNow, so that payResult waits for a new dialog instead of returning
        // the old one.
        store.setCoins("20001", "20");
        pay.getSupportFragmentManager().beginTransaction().remove(pay.getSupportFragmentManager().findFragmentByTag("pay_result")).commitNow();
        coin.getView().findViewById(ResUtil.getId(pay, "btn_coin_pay")).performClick();
        // Success reports the paying user's id, clears PaySdk's stored callback, and leaves an
        // order number on the store server.
        assertEquals("支付成功", payResult(pay));
        assertEquals("[success 20001]", results.toString());
        assertNull(com.letv.tvos.paysdk.PaySdk.getPayCallback());
        assertNotNull(store.lastOrderNumber());
    }
}
