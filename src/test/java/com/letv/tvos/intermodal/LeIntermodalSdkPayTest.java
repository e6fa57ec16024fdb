/*
 * Drives the intermodal SDK's paying flows end to end on the simulated TV that LeTvTestBase sets
 * up. Either the app's LSHelper or LeIntermodalSdk.payCp starts a screen, and each test walks the
 * screens and dialogs that follow, then checks what reached the callbacks. Outcomes land in
 * payResult, written by payListener or by the LSHelper callback in lsPay, and payAnswered turns
 * its first slot into a waitFor condition. view finds SDK views by resource name, waitForDialog
 * waits for a shown dialog, and openCashier waits until the started PayActivity lists its three
 * payment types. Tests that need an account call signIn before paying.
 */
package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsavan.textbooktv.helper.LSHelper;
import com.jalsavan.textbooktv.listener.PayCallback;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.login.activity.LeLoginDialogActivity;
import com.letv.tvos.intermodal.pay.activity.CoinActivity;
import com.letv.tvos.intermodal.pay.activity.CoinPayFragment;
import com.letv.tvos.intermodal.pay.activity.CoinRechargeActivity;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.activity.QrCodeFragment;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;
import com.letv.tvos.intermodal.resource.ResourceUtils;
import com.quadatec.accountauthsdk.TvSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.LetvPayServer;

@RunWith(RobolectricTestRunner.class)
public class LeIntermodalSdkPayTest extends LeTvTestBase {

    /**
     * Slot 0 holds "paid", an error code or one of lsPay's "pay.result" strings, and slot 1 holds
     * a failure message; null in slot 0 means no answer yet. JUnit makes a new instance for each
     * test, so every test starts with both slots empty.
     */
    private final Object[] payResult = new Object[2];

    /**
     * Used by the tests that call payCp directly; a failure stores the code and the message in
     * separate slots so both can be asserted.
     */
    private final OnLePayListener payListener = new OnLePayListener() {
        @Override
        public void onLePaySuccess() {
            payResult[0] = "paid";
        }

        @Override
        public void onLePayFailure(int errorCode, String errorMessage) {
            payResult[0] = errorCode;
            payResult[1] = errorMessage;
        }
    };

    /**
     * Becomes true once any outcome has reached slot 0, whichever callback wrote it.
     */
    private final Callable<Boolean> payAnswered = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return payResult[0] != null;
        }
    };

    /**
     * Turns the id name into a resource id through ResourceUtils.getIdId, then searches an
     * Activity or a Dialog, and otherwise casts the root to a View, so any other root throws
     * ClassCastException. The unchecked cast to T only fails where the caller assigns the result.
     */
    private static <T> T view(Object root, String id) {
        int resId = ResourceUtils.getIdId(id);
        if (root instanceof android.app.Activity) {
            return (T) ((android.app.Activity) root).findViewById(resId);
        }
        if (root instanceof Dialog) {
            return (T) ((Dialog) root).findViewById(resId);
        }
        return (T) ((android.view.View) root).findViewById(resId);
    }

    /**
     * Returns the latest dialog Robolectric tracked once it exists and is showing; a dialog still
     * up from earlier in the test would satisfy this at once.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    // payCp of book 1 (0.01 yuan, order cp-1, quantity 1) as the app's LSHelper makes it; the result comes as its broadcast
    private void lsPay() {
        // LSHelper is built on the host screen, so its broadcast result arrives while that screen
        // is alive.
        LSHelper helper = new LSHelper(host);
        // Each outcome writes a different string, so a test can tell a cancel from a failure.
        helper.begin(new PayCallback() {
            @Override
            public void onPaySuccess() {
                payResult[0] = "pay.result.success";
            }

            @Override
            public void onPayCancel() {
                payResult[0] = "pay.result.cancel";
            }

            @Override
            public void onPayFail() {
                payResult[0] = "pay.result.fail";
            }
        });
        // LSHelper takes the quantity before the order id, the reverse of payCp's order id then
        // quantity.
        helper.lsPay("book-1", "课本VIP", "0.01", 1, "cp-1", "extra");
    }

    // the cashier that payCp opened, with its payment types loaded
    private PayActivity openCashier() throws Exception {
        // The start request may only appear after the TV has run for a while; openStarted reads
        // the next started intent and would hit a null one if called too early.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // openStarted consumes the pending intent, so the cashier can be opened from it only once.
        PayActivity cashier = openStarted(PayActivity.class);
        final ViewGroup payments = view(cashier, "payments");
        // Three children means the payment types have loaded; the first test reads the labels of
        // children 0 and 2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payments.getChildCount() == 3;
            }
        });
        return cashier;
    }

    @Test
    public void payCpSignedInShowsTheOrderQrCodeWhichStaysUnpaidAndLeavingFails() throws Exception {
        signIn();
        lsPay();
        PayActivity cashier = openCashier();
        ViewGroup payments = view(cashier, "payments");
        assertEquals("微信", ((TextView) payments.getChildAt(0)).getText().toString());
        assertEquals("乐币", ((TextView) payments.getChildAt(2)).getText().toString());

        // The QR page is found through QrCodeFragment.TAG, and its root view is used for the
        // lookups that follow.
        android.view.View qrFragment = cashier.getSupportFragmentManager().findFragmentByTag(QrCodeFragment.TAG).getView();
        final ImageView qrCode = view(qrFragment, "qrCode");
        final TextView orderNumber = view(qrFragment, "orderNumber");
        // The QR image and the order number fill in only after the order exists, so both are
        // awaited.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrCode.getDrawable() != null && orderNumber.getText().length() > 0;
            }
        });
        assertEquals("￥0.01", ((TextView) view(qrFragment, "productPrice")).getText().toString());
        assertEquals("当前账号：Tom", ((TextView) view(qrFragment, "account")).getText().toString());
        // Strips the label prefix from the order number text, leaving the raw order number by
        // which the pay server counts status queries.
        final String orderNo = orderNumber.getText().toString().substring("订单号：".length());
        // Waiting for at least one status query makes the unpaid checks below run after the
        // cashier has asked the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.statusQueries(orderNo) > 0;
            }
        });
        // Running the main looper empty applies any UI change from that query before the test
        // asserts that no dialog opened and no result came.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(payResult[0]);

        // Back opens a quit dialog instead of leaving; confirming it ends the payment, and
        // LSHelper reports a failure rather than a cancel.
        cashier.onBackPressed();
        Dialog quit = waitForDialog();
        ((android.view.View) view(quit, "quitConfirm")).performClick();
        waitFor(payAnswered);

        assertEquals("pay.result.fail", payResult[0]);
    }

    @Test
    public void coinPaymentWithBalanceZeroEndsInTheLowBalanceDialog() throws Exception {
        signIn();
        lsPay();
        PayActivity cashier = openCashier();
        ((ViewGroup) view(cashier, "payments")).getChildAt(2).requestFocus();

        // Focusing the third payment type switches the cashier to the coin page, which is found by
        // CoinPayFragment.TAG.
        android.view.View coinFragment = cashier.getSupportFragmentManager().findFragmentByTag(CoinPayFragment.TAG).getView();
        final TextView balance = view(coinFragment, "balance");
        // The balance arrives from the server; the freshly signed-in account has none.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "乐币余额：0.00".equals(balance.getText().toString());
            }
        });
        // The coin price equals the 0.01 yuan price of the order.
        assertEquals("0.01乐币", ((TextView) view(coinFragment, "price")).getText().toString());

        ((android.view.View) view(coinFragment, "pay")).performClick();
        // With a balance of 0.00 against a price of 0.01, paying opens a dialog titled with the
        // le_coin_balance_less string.
        Dialog lowBalance = waitForDialog();

        assertEquals(ResourceUtils.getString2("le_coin_balance_less"), ((TextView) view(lowBalance, "title")).getText().toString());
        // The low-balance dialog does not end the payment, so nothing has reached the callback.
        assertNull(payResult[0]);
    }

    @Test
    public void coinPackageOpensTheRechargeQrCode() throws Exception {
        // Opens the coin packages without a sign-in.
        CoinActivity.start(host);
        CoinActivity coins = openStarted(CoinActivity.class);
        // Packages are laid out in rows under "rootview", and the first row holds three.
        final ViewGroup rows = view(coins, "rootview");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        ViewGroup firstRow = (ViewGroup) rows.getChildAt(0);
        assertEquals(3, firstRow.getChildCount());
        // Clicking a package starts CoinRechargeActivity, which is opened from the pending intent.
        firstRow.getChildAt(0).performClick();

        final CoinRechargeActivity recharge = openStarted(CoinRechargeActivity.class);
        final ImageView qrCode = view(recharge, "qrCode");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrCode.getDrawable() != null;
            }
        });
        // The first package is 60 coins for 6.00 yuan.
        assertEquals("60乐币", ((TextView) view(recharge, "productName")).getText().toString());
        assertEquals("￥6.00", ((TextView) view(recharge, "productPrice")).getText().toString());
    }

    @Test
    public void payCpSignedOutAsksToLogInFirstAndBackCancels() throws Exception {
        // Signed out, payCp opens LeLoginDialogActivity instead of the cashier.
        LeIntermodalSdk.getInstance().payCp(host, "book-1", "课本VIP", "0.01", "cp-1", 1, "extra", payListener);
        LeLoginDialogActivity dialog = openStarted(LeLoginDialogActivity.class);

        ((android.view.View) view(dialog, "back")).performClick();

        // Back reports code 10000 with the cancel-login message at once, so no waitFor is needed,
        // and it finishes the dialog.
        assertEquals(10000, payResult[0]);
        assertEquals("取消登录", payResult[1]);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void loggingInFromTheLoginFirstDialogOpensTheCashier() throws Exception {
        // Puts an account on the TV so the sign-in screen can succeed; the SDK itself is still
        // signed out.
        TvSystem.accountApp("10086", "Tom");
        LeIntermodalSdk.getInstance().payCp(host, "book-1", "课本VIP", "0.01", "cp-1", 1, "extra", payListener);
        final LeLoginDialogActivity dialog = openStarted(LeLoginDialogActivity.class);

        ((android.view.View) view(dialog, "login")).performClick();
        // The login button starts LeLoginActivity, which finishes on its own once it has signed
        // in.
        final LeLoginActivity login = openStarted(LeLoginActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Robolectric does not deliver results, so the login screen's result code and intent are
        // handed to the dialog through receiveResult, paired with the request the dialog made.
        shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertTrue(dialog.isFinishing());
        // The dialog then finishes and starts the cashier; the payment is not over, so no result
        // has come yet.
        openStarted(PayActivity.class);
        assertNull(payResult[0]);
    }

    @Test
    public void cashierOfAnAppThePayServerDoesNotKnowFailsWhenLeft() throws Exception {
        signIn();
        // A fresh LetvPayServer without addMerchant does not know the SDK's app key; assigning it
        // to pay lets stopTv stop it.
        pay.stop();
        pay = new LetvPayServer();
        LeIntermodalSdk.getInstance().payCp(host, "book-1", "课本VIP", "0.01", "cp-1", 1, "extra", payListener);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        openStarted(PayActivity.class);
        // The cashier cannot load for this app and shows a dialog, whose cancel button reports
        // code 101.
        Dialog loadFailed = waitForDialog();

        ((android.view.View) view(loadFailed, "cancel")).performClick();

        assertEquals(101, payResult[0]);
    }

    @Test
    public void vipStatusOfASignedInUserIsNone() throws Exception {
        signIn();
        // Boolean wrappers are used so that null can mean the callback has not come yet.
        final Boolean[] vip = new Boolean[2];
        LeIntermodalSdk.getInstance().getLeVipStatus(host, new OnLeVipListener() {
            @Override
            public void onLeVip(boolean isCY, boolean isJT) {
                vip[0] = isCY;
                vip[1] = isJT;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vip[0] != null;
            }
        });

        // Both flags are false for the signed-in account.
        assertFalse(vip[0]);
        assertFalse(vip[1]);
    }
}
