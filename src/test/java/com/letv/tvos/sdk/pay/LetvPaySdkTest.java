/*
 * Drives the pay SDK singleton under Robolectric from a bare host activity. It checks that each
 * pay entry starts the expected page, carrying the order model as a serializable extra. It checks
 * that a missing app key or a missing model fails through the listener without starting anything.
 * It checks that product lookups answer with a product or an error code, and that quitting
 * finishes open pay pages and drops the callback. setUp starts the test support on the host before
 * init is given an app key, and every test relies on that setup. Listener outcomes go into results
 * as strings, so the order and codes of callbacks can be compared as one list.
 */
package com.letv.tvos.sdk.pay;

import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.PayTestSupport;
import com.letv.tvos.paysdk.appmodule.pay.PayHomeActivity;
import com.letv.tvos.paysdk.appmodule.pay.VipChooseActivity;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.CoinParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.NoSkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductPurchaseModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.appmodule.webview.WebViewActivity;
import com.letv.tvos.paysdk.interfaces.OnLeGetProductInfoListener;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LetvPaySdkTest {
    /**
     * A fresh activity for each test; its shadow records every activity the SDK starts, and
     * started reads them back.
     */
    private Activity host;
    /**
     * Filled in callback order; "failure " plus the retCode lets a test compare several outcomes
     * as one string, e.g. "[failure 4000, failure 4012]".
     */
    private final List<String> results = new ArrayList<>();
    private final OnLePayListener listener = new OnLePayListener() {
        @Override
        public void onPaySuccess(String ssoUserId, BaseParamsModel model) {
            results.add("success");
        }

        @Override
        public void onPayFailure(BaseParamsModel model, int retCode) {
            results.add("failure " + retCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTestSupport.start(host);
        // The SDK is a singleton, so each test initialises it again with the key; the failure test
        // sets the key to null and back.
        LetvPaySdk.getInstance().init(host, "app-key-1");
    }

    /**
     * Takes the oldest started intent not yet read from the host's shadow and asserts its target
     * class by name. Each call consumes one intent, so calls must follow the order of the pay
     * calls that started them.
     */
    private Intent started(Class<?> activity) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachPayEntryOpensItsPage() {
        LetvPaySdk sdk = LetvPaySdk.getInstance();
        sdk.paySku(host, new SkuParamsModel("10086", "tk-1", "book_grade1"), listener);
        // The SKU order arrives under key_order_params_model; reading back the same SKU shows the
        // model travels in the extra.
        assertEquals("book_grade1", ((BaseParamsModel) started(PayHomeActivity.class).getSerializableExtra("key_order_params_model")).getSku());

        sdk.payNoSku(host, new NoSkuParamsModel("cp-1", "练习册", "3.50"), listener);
        // A no-SKU payment carries no user, so the test expects the model to name the CP as
        // master.
        BaseParamsModel anonymous = (BaseParamsModel) started(PayHomeActivity.class).getSerializableExtra("key_order_params_model");
        assertEquals(BaseParamsModel.MASTER_CP, anonymous.getMaster());
        // It also expects the MAC address to stand in as the user identity.
        assertEquals(anonymous.getMacAddress(), anonymous.getSSOUidOrMac());

        sdk.buyVip(host, new VipParamsModel("10086", "tk-1", "小乐"), listener);
        // A VIP purchase is expected to open the choose page first rather than PayHomeActivity.
        started(VipChooseActivity.class);
        sdk.buyLeCoin(host, new CoinParamsModel("coin_10", 1800, 600, System.currentTimeMillis()), listener);
        // A coin purchase goes to the pay page with a model for which isLeProduct is true.
        assertTrue(((BaseParamsModel) started(PayHomeActivity.class).getSerializableExtra("key_order_params_model")).isLeProduct());
        sdk.rechargeLeCoin(host);
        started(WebViewActivity.class);
        // Starting pages alone must fire no listener callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void payingWithoutAnAppKeyOrAUserFailsAtOnce() {
        // With a null app key, paySku is expected to report failure 4000 at once.
        LetvPaySdk.getInstance().init(host, null);
        LetvPaySdk.getInstance().paySku(host, new SkuParamsModel("10086", "tk-1", "book_grade1"), listener);
        LetvPaySdk.getInstance().init(host, "app-key-1");
        // After the key is restored, a null VIP model fails with 4012. No looper is idled before
        // the check, so both failures are synchronous.
        LetvPaySdk.getInstance().buyVip(host, null, listener);

        assertEquals("[failure 4000, failure 4012]", results.toString());
        // Neither failed call may start a page.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void getProductInfoAnswersTheProductOrTheErrorCode() throws Exception {
        final List<Object> answers = new ArrayList<>();
        OnLeGetProductInfoListener info = new OnLeGetProductInfoListener() {
            @Override
            public void onGetProductInfoFailure(int retCode) {
                answers.add(retCode);
            }

            @Override
            public void onGetProductInfoSuccess(ProductPurchaseModel productModel) {
                answers.add(productModel);
            }
        };
        // One known and one unknown SKU. Answers come back asynchronously and in no fixed order,
        // so the test waits for both and then picks the product by type.
        LetvPaySdk.getInstance().getProductInfo("book_grade2", "book", null, info);
        LetvPaySdk.getInstance().getProductInfo("no_such_sku", "book", null, info);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 2;
            }
        });

        // If the first answer is the Integer code, the product is the second entry, and the other
        // way round.
        ProductPurchaseModel product = (ProductPurchaseModel) (answers.get(0) instanceof ProductPurchaseModel ? answers.get(0) : answers.get(1));
        assertEquals("二年级语文课本", product.name);
        assertEquals("12.00", product.price);
        assertFalse(product.isBuy);
        // The unknown SKU is expected to answer retCode 400, which is boxed to an Integer here, so
        // contains can match it.
        assertTrue(answers.contains(400));
    }

    @Test
    public void quitSdkClosesThePayPagesAndForgetsTheListener() {
        LetvPaySdk.getInstance().paySku(host, new SkuParamsModel("10086", "tk-1", "book_grade1"), listener);
        // The pay page is built from the very intent the SDK started, so it is a live activity the
        // SDK can finish.
        PayHomeActivity pay = Robolectric.buildActivity(PayHomeActivity.class, started(PayHomeActivity.class)).setup().get();

        LetvPaySdk.getInstance().quitSdk();
        assertTrue(pay.isFinishing());
        // Quitting also clears the callback held by PaySdk.
        assertNull(PaySdk.getPayCallback());
    }
}
