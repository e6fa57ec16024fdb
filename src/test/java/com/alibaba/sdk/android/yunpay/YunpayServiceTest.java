/*
 * Robolectric tests of the YunpayService pay page and order status query against a local
 * YunosGateway. Before each test the gateway starts and the apigateway.host property points at it
 * before AlibabaSDK.init. After the test the property is cleared. openPayPage asks the service to
 * show the pay page and builds PaymentActivityForTV from the intent it started, while results
 * collects every PayCallback result. await keeps the main looper moving so that polling and UI
 * updates run while the test waits.
 */
package com.alibaba.sdk.android.yunpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.yunpay.callback.PayCallback;
import com.alibaba.sdk.android.yunpay.callback.Result;
import com.aliyun.poppy.apigateway.client.TYIDClient;
import com.aliyun.poppy.apigateway.client.YunOSIdentity;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.activity.PaySteps;
import com.yunos.sdk.yunpay.pay.fortv.PaymentActivityForTV;
import com.yunos.upay.client.UpayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.YunosGateway;

@RunWith(RobolectricTestRunner.class)
public class YunpayServiceTest {
    private static final String APP_ID = "jalsavan_textbooktv";
    /**
     * Order sent to the service: VIP-1001 is the id the gateway tracks, and the 9.9 amount is
     * shown as ¥9.90.
     */
    private static final String ORDER = "{\"orderId\":\"VIP-1001\",\"amount\":\"9.9\",\"subject\":\"同步课本VIP月卡\"}";

    private YunosGateway gateway;
    private final List<Result> results = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onPay(Result result) {
            results.add(result);
        }
    };

    @Before
    public void startGatewayAndSdk() throws Exception {
        gateway = new YunosGateway();
        System.setProperty("apigateway.host", gateway.host());
        AlibabaSDK.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopGateway() {
        gateway.stop();
        System.clearProperty("apigateway.host");
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds, for at most 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall time, but the looper clock gains 100 ms per round, so timed
        // polling runs ahead of real time.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    private PaymentActivityForTV openPayPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlibabaSDK.getService(YunpayService.class).showPayPage(caller, ORDER, callback);
        // showPayPage only records the started intent under Robolectric, so the page activity is
        // built from that intent here.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivityForTV.class, intent).setup().get();
    }

    /** The white margin around a QR code, in modules: its top-left finder pattern is 7 modules wide. */
    private static double quietZone(ImageView qrCode) {
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int margin = 0;
        // Walks down the diagonal to the first black pixel, the corner of the finder pattern, so
        // margin is its offset in pixels.
        while (bitmap.getPixel(margin, margin) != Color.BLACK) {
            margin++;
        }
        int finder = 0;
        // Counts black pixels along the finder's top row to get its width in pixels.
        while (bitmap.getPixel(margin + finder, margin) == Color.BLACK) {
            finder++;
        }
        // One module is finder/7 pixels, so a margin of 40 px with a finder of 70 px gives 4
        // modules.
        return margin * 7.0 / finder;
    }

    private static int visibility(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void payPageShowsPriceAndBothQrCodesPollsUnpaidAndBackCancels() throws Exception {
        final PaymentActivityForTV page = openPayPage();
        // Waits until the consume panel is visible before reading the price and the codes.
        await(() -> visibility(page, R.id.alisdk_yunpay_consume_bg) == View.VISIBLE);

        assertEquals("应付金额：¥9.90", text(page, R.id.alisdk_yunpay_qrcode_price));
        ImageView alipay = (ImageView) page.findViewById(R.id.alisdk_yunpay_alipay_qr_img);
        ImageView wechat = (ImageView) page.findViewById(R.id.alisdk_yunpay_weixin_qr_img);
        // PaySteps.scan decodes each QR image; both point at the gateway's QR paths for order YP1.
        assertEquals("http://" + gateway.host() + "/qr/alipay_qr?orderNo=YP1", PaySteps.scan(alipay));
        assertEquals("http://" + gateway.host() + "/qr/wechat_qr?orderNo=YP1", PaySteps.scan(wechat));
        // The quiet zone must be about 4 modules, within 0.5.
        assertEquals(4, quietZone(alipay), 0.5);
        assertEquals(4, quietZone(wechat), 0.5);

        // Two status queries show that the page polls, and while the order is unpaid no result is
        // delivered.
        await(() -> gateway.statusQueries(APP_ID, "VIP-1001") >= 2);
        assertTrue(results.isEmpty());
        assertEquals(View.GONE, visibility(page, R.id.alisdk_yunpay_result));

        // Back reports 6001, the cancel code, once and finishes the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, results.size());
        assertEquals(6001, results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void paidOrderShowsTheSuccessPanelReportsSuccessAndCloses() throws Exception {
        final PaymentActivityForTV page = openPayPage();
        await(() -> gateway.statusQueries(APP_ID, "VIP-1001") >= 1);

        // Marks the order paid on the gateway, so the next status poll sees the payment.
        gateway.pay(APP_ID, "VIP-1001", "alipay");
        await(() -> !results.isEmpty());

        assertEquals(9000, results.get(0).getCode());
        assertEquals(View.GONE, visibility(page, R.id.alisdk_yunpay_consume_bg));
        assertEquals(View.VISIBLE, visibility(page, R.id.alisdk_yunpay_result));
        assertEquals("支付成功，已支付 ¥9.90", text(page, R.id.alisdk_yunpay_result_price));
        // The page closes by itself after success, and the size check shows that success was
        // reported only once.
        await(page::isFinishing);
        assertEquals(1, results.size());
    }

    @Test
    public void unreachableGatewayEndsThePaymentWithANetworkError() throws Exception {
        // Binds a free port and closes it when the try ends, so the host points at a port with no
        // listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("apigateway.host", "127.0.0.1:" + closed.getLocalPort());
        }
        final PaymentActivityForTV page = openPayPage();
        await(() -> !results.isEmpty());

        // Failing to reach the gateway ends with 6002, the network error code.
        assertEquals(6002, results.get(0).getCode());
        assertEquals(View.VISIBLE, visibility(page, R.id.alisdk_yunpay_result));
        assertEquals("支付失败", text(page, R.id.alisdk_yunpay_result_price));

        // leaving the result keeps it a failure
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Confirming with the centre key must not replace the failure text.
        assertEquals("支付失败", text(page, R.id.alisdk_yunpay_result_price));
    }

    @Test
    public void queryOrderStatusFollowsTheOrderOnThePaymentServer() {
        YunpayService service = AlibabaSDK.getService(YunpayService.class);
        // Before any payment is created, the gateway answers 404 with PAY_NONE.
        QueryOrderStatusResult unknown = service.queryOrderStatus(RuntimeEnvironment.getApplication(), ORDER);
        assertEquals(404, unknown.getCode());
        assertEquals("PAY_NONE", unknown.getOrderStatus());

        // Creating the payment directly through UpayService, without the page, is enough to put
        // the order into WAIT_PAY.
        UpayService upay = TYIDClient.getTYIDClient(RuntimeEnvironment.getApplication(), APP_ID, new YunOSIdentity(), false)
                .getService(null, UpayService.class);
        upay.createPayment(APP_ID, ORDER);
        assertEquals("WAIT_PAY", service.queryOrderStatus(RuntimeEnvironment.getApplication(), ORDER).getOrderStatus());

        gateway.pay(APP_ID, "VIP-1001", "wechat");
        QueryOrderStatusResult paid = service.queryOrderStatus(RuntimeEnvironment.getApplication(), ORDER);
        assertEquals(200, paid.getCode());
        assertEquals("PAY_SUCCESS", paid.getOrderStatus());
        // The platform passed to gateway.pay comes back as trade_platform in the result data.
        assertEquals("wechat", paid.getData().get("trade_platform"));
    }
}
