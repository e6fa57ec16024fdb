/*
 * Creates a coin-recharge order when the page opens and shows the product, price, account and
 * order number. It also shows a QR code built from the order's pay URL, then polls the order
 * status through the shared HeartbeatTimer. The pendingAction field records what caused each
 * status query: 0 for a timer poll, 1 for the back key, 2 for a confirmed give-up. The status
 * callback reads it to pick a dialog or close the page, then resets it to 0. Dialogs report back
 * through the listener methods with a type number, which decides whether to recreate the order,
 * resume polling or finish. The timer is stopped before each new order, on back, and on destroy.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.letv.core.log.Logger;
import com.letv.core.pxscaleview.ScaleImageView;
import com.letv.core.pxscaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.thread.SingleExecutor;
import com.letv.coresdk.request.RequestCallback;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.dialog.CommonDialog;
import com.letv.tvos.intermodal.pay.dialog.PayResultDialog;
import com.letv.tvos.intermodal.pay.http.parameter2.CoinOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.QueryOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.IntentParam;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.http.request.OrderCreateTask;
import com.letv.tvos.intermodal.pay.http.request.OrderStatusTask;
import com.letv.tvos.intermodal.pay.util.BlurUtils;
import com.letv.tvos.intermodal.pay.util.HeartbeatTimer;
import com.letv.tvos.intermodal.pay.util.QrCodeUtil;
import com.letv.tvos.intermodal.resource.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值页
 */
public class CoinRechargeActivity extends BaseActivity implements OnCommonListener, OnPayResultListener, TimerTaskCallback {

    private static final Logger logger = new Logger("CoinRechargeActivity");

    private ScaleTextView productNameView;
    private ScaleTextView productPriceView;
    private ScaleTextView accountView;
    private ScaleTextView orderNumberView;
    private ScaleImageView qrCodeView;
    private ScaleTextView refreshQrCodeTipsView;

    /**
     * Set from every successful create response, even when its data is null; back handling and
     * timer ticks query the status only while it is non-null.
     */
    private OrderModel orderModel;

    /**
     * The URL last encoded into the QR code, kept so the center key can redraw the same code after
     * expiry without creating a new order.
     */
    private String payUrl;

    /**
     * The status callback resets this to 0 after every response, whatever its outcome.
     */
    private int pendingAction = 0; // 请求订单状态后等待响应的动作

    /**
     * Set true when the timer reports expiry and false once a new QR bitmap is shown; declining
     * the give-up dialog restarts polling only while it is false.
     */
    private boolean qrCodeExpired; // 标识二维码是否过期

    /**
     * Puts the IntentParam under the "parameter" extra, which createOrder and showOrderInfo read
     * back for the coin order parameters; a null context does nothing.
     */
    public static void start(Context context, IntentParam parameter) {
        if (context != null) {
            Intent intent = new Intent(context, CoinRechargeActivity.class);
            intent.putExtra("parameter", parameter);
            context.startActivity(intent);
        }
    }

    // 加载二维码图片
    private void loadQrCode(final String url) {
        // A null or empty URL leaves payUrl, the image and the expiry flag untouched.
        if (StringUtils.equalsNull(url)) {
            return;
        }
        payUrl = url;

        // QR encoding runs on SingleExecutor, off the UI thread; only the view updates are posted
        // back with runOnUiThread.
        SingleExecutor.execute(new java.lang.Runnable() {

            @Override
            public void run() {
                // Side length and margin come from dimension resources already converted to
                // pixels.
                int size = ResourceUtils.getDimensionPixelSize2("dimen_280dp");
                int margin = ResourceUtils.getDimensionPixelSize2("dimen_10dp");
                try {
                    final Bitmap bitmap = QrCodeUtil.createQrCode(url, size, margin);

                    runOnUiThread(new java.lang.Runnable() {

                        @Override
                        public void run() {
                            // Hiding the refresh tip and clearing qrCodeExpired together mark the
                            // code as live again, which onKeyDown and onCancel check.
                            refreshQrCodeTipsView.setVisibility(View.GONE);
                            qrCodeView.setImageBitmap(bitmap);
                            qrCodeExpired = false;
                        }
                    });
                } catch (Exception e) {
                    logger.error("创建二维码失败");
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示订单信息
    private void showOrderInfo(String totalPrice, String orderNo) {
        // 设置产品名称
        if (getIntent().getSerializableExtra("parameter") != null) {
            // The product name comes from the launch intent, not from the order response.
            CoinOrderParameter parameter = ((IntentParam) getIntent().getSerializableExtra("parameter")).mCoinOrderParameter;
            if (parameter != null) {
                productNameView.setText(parameter.getProductName());
            }
        }

        // 设置产品价格
        if (!StringUtils.equalsNull(totalPrice)) {
            // The price and order number are inserted into format strings from resources; an empty
            // value leaves the previous text in place.
            totalPrice = String.format(ResourceUtils.getString2("le_product_price"), totalPrice);
            productPriceView.setText(totalPrice);
        }

        // 设置当前账号
        String userInfo = SharedPreferencesManager.getString("user_info", null);
        // The account line is built from the stored user_info JSON; when nothing is stored, Gson
        // returns null and the line is left unchanged.
        UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
        if (user != null) {
            String currentAccount = ResourceUtils.getString2("le_current_account");
            String accountName = user.getNickName();
            currentAccount = String.format(currentAccount, accountName);
            accountView.setText(currentAccount);
        }

        // 设置订单号
        if (!StringUtils.equalsNull(orderNo)) {
            orderNo = String.format(ResourceUtils.getString2("le_order_number"), orderNo);
            orderNumberView.setText(orderNo);
        }
    }

    // 向服务器查询订单
    private void queryOrder(String merchantNo, String orderNo, String sign) {
        // Packs merchant number, order number and signature into request parameters; the answer
        // arrives in orderStatusCallback.
        QueryOrderParameter parameter = new QueryOrderParameter(merchantNo, orderNo, sign);

        OrderStatusTask task = new OrderStatusTask(this, orderStatusCallback);
        task.execute(parameter.combineParams());
    }

    private RequestCallback orderStatusCallback = new RequestCallback() {

        @Override
        public void callback(int requestType, String url, String result, Object object) {
            // A null object means the request or its parsing failed, and it is handled the same
            // way as an unpaid order.
            if (object == null) {
                logger.error("查询订单失败：数据加载失败");
                onQueryFailed();

            } else {
                Response response = (Response) object;
                // Code 0 is success here; any other code is logged and treated as unpaid.
                if (response.getCode() == 0) {
                    OrderStatusModel orderStatusModel = (OrderStatusModel) response.getData();
                    if (orderStatusModel != null) {
                        // Status 1 is the only paid state; for a timer poll (pendingAction 0),
                        // onQueryFailed does nothing, so polling goes on.
                        if (orderStatusModel.getStatus() != 1) {
                            // 订单未支付
                            onQueryFailed();

                        } else {
                            // 订单已支付
                            switch (pendingAction) {
                                case 0:
                                case 1:
                                    // 定时轮询 或者 用户按返回键
                                    // 订单已支付，停止轮询，显示支付成功对话框
                                    HeartbeatTimer.destroy();
                                    // Shows "0" as the amount if no order is held.
                                    String totalPrice = orderModel == null ? "0" : orderModel.getTotalPrice();
                                    PayResultDialog.showSuccess(CoinRechargeActivity.this, totalPrice, CoinRechargeActivity.this);
                                    break;
                                case 2:
                                    // 用户确认放弃支付
                                    // 订单已支付，直接关闭页面
                                    onResultConfirm(0);
                                    break;
                            }

                            // 通知充值成功
                            EventBus.getDefault().post(ResourceUtils.getString2("EVENT_BUS_COIN_RECHARGE_SUCCESS"));
                        }
                    }

                } else {
                    logger.error("查询订单失败：" + response.getCode() + "\t" + response.getMsg());
                    onQueryFailed();
                }
            }

            // 重置待处理的动作
            pendingAction = 0;
        }
    };

    // 创建订单
    private void createOrder() {
        // Without network, a retry dialog is shown; its confirm (type 0) calls createOrder again
        // and its cancel closes the page.
        if (!NetWorkTypeUtils.isNetAvailable(this)) {
            // 没网
            CommonDialog.showNetworkError(this, this);
            return;
        }

        // 创建订单前停止轮询
        HeartbeatTimer.destroy();

        // If the launch intent lacks the coin order parameters, nothing is requested and the page
        // stays empty.
        if (getIntent().getSerializableExtra("parameter") != null) {
            CoinOrderParameter parameter = ((IntentParam) getIntent().getSerializableExtra("parameter")).mCoinOrderParameter;
            if (parameter != null) {
                OrderCreateTask task = new OrderCreateTask(this, createOrderCallback());
                task.execute(parameter.combineParams());
            }
        }
    }

    private RequestCallback createOrderCallback() {
        return new RequestCallback() {

            @Override
            public void callback(int requestType, String url, String result, Object object) {
                if (object == null) {
                    // A missing response object goes to the failure dialog as code 101, with a
                    // default text passed to Code.getMessage.
                    int errorCode = 101;
                    String errorMsg = Code.getMessage(errorCode, "数据加载失败");
                    logger.error("创建订单失败：" + errorCode + "  " + errorMsg);
                    PayResultDialog.showFailure(CoinRechargeActivity.this, errorCode, errorMsg, CoinRechargeActivity.this);

                } else {
                    Response response = (Response) object;
                    if (response.getCode() == 0) {
                        OrderModel order = (OrderModel) response.getData();
                        // Stored even when null, so a back press after a failed create simply
                        // leaves the page.
                        orderModel = order;
                        if (order == null) {
                            int errorCode = 101;
                            String errorMsg = Code.getMessage(errorCode, "数据加载失败");
                            logger.error("创建订单失败：" + errorCode + "  " + errorMsg);
                            PayResultDialog.showFailure(CoinRechargeActivity.this, errorCode, errorMsg, CoinRechargeActivity.this);

                        } else {
                            // 显示订单信息
                            showOrderInfo(order.getTotalPrice(), order.getOrderNo());
                            // 加载二维码
                            loadQrCode(order.getPayUrl());
                            // 开启定时器定时询问服务器订单状态
                            HeartbeatTimer.getInstance().setCallback(CoinRechargeActivity.this);
                            // Polling starts only after the order info is shown and the QR load
                            // has begun; ticks come back in onStartTimerTask and expiry in
                            // onStopTimerTask.
                            HeartbeatTimer.getInstance().start();
                        }

                    } else {
                        // The server's code and message go to the failure dialog, and its confirm
                        // recreates the order through onResultConfirm.
                        int errorCode = response.getCode();
                        String errorMsg = Code.getMessage(errorCode, response.getMsg());
                        logger.error("创建订单失败：" + errorCode + "  " + errorMsg);
                        PayResultDialog.showFailure(CoinRechargeActivity.this, errorCode, errorMsg, CoinRechargeActivity.this);
                    }
                }
            }
        };
    }

    // 绑定视图
    private void bindViews() {
        productNameView = (ScaleTextView) findViewById(ResourceUtils.getIdId("productName"));
        productPriceView = (ScaleTextView) findViewById(ResourceUtils.getIdId("productPrice"));
        orderNumberView = (ScaleTextView) findViewById(ResourceUtils.getIdId("orderNumber"));
        accountView = (ScaleTextView) findViewById(ResourceUtils.getIdId("account"));
        qrCodeView = (ScaleImageView) findViewById(ResourceUtils.getIdId("qrCode"));
        refreshQrCodeTipsView = (ScaleTextView) findViewById(ResourceUtils.getIdId("refreshQrCodeTips"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId("le_activity_coin_recharge"));

        // 绑定视图
        bindViews();

        // 创建订单
        createOrder();
    }

    @Override
    protected void onDestroy() {
        // Stopping the shared timer here keeps it from calling back into a finished page.
        super.onDestroy();
        // 停止轮询
        HeartbeatTimer.destroy();
    }

    // 订单未支付或查询订单失败
    private void onQueryFailed() {
        // Only queries started by the user react to an unpaid result; a timer poll (0) matches no
        // case.
        switch (pendingAction) {
            case 1:
                // 当用户按返回键时，订单未支付，提示用户是否放弃支付
                CommonDialog.showGiveUpPay(this, this);
                break;
            case 2:
                // 当用户确认放弃支付时，订单未支付，关闭页面
                onResultCancel(3, 0, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 停止轮询
        HeartbeatTimer.destroy();

        // With an order, leaving waits for its status: paid shows the success dialog, unpaid asks
        // whether to give up.
        if (orderModel != null) {
            // pendingAction 的值将在查询订单状态的回调方法里处理
            pendingAction = 1;
            queryOrder(orderModel.getMerchantNo(), orderModel.getOrderNo(), orderModel.getSign());
        } else {
            // With no order held, the page closes normally.
            super.onBackPressed();
        }
    }

    // 网络错误时取消，关闭页面
    // 放弃支付时取消，二维码未过期则重新开启轮询
    @Override
    public void onCancel(int type) {
        switch (type) {
            case 0:
                finish();
                break;

            case 2:
                // Declining to give up resumes polling only while the QR code is live; an expired
                // code waits for the center key.
                if (!qrCodeExpired) {
                    HeartbeatTimer.getInstance().setCallback(this);
                    HeartbeatTimer.getInstance().start();
                }
                break;
        }
    }

    // 网络错误时确认，重新创建订单
    // 放弃支付时确认，查询订单状态
    @Override
    public void onConfirm(int type) {
        switch (type) {
            case 0:
                createOrder();
                break;

            case 2:
                // 查询订单
                pendingAction = 2;
                queryOrder(orderModel.getMerchantNo(), orderModel.getOrderNo(), orderModel.getSign());
                break;
        }
    }

    // 结果对话框取消时关闭页面
    @Override
    public void onResultCancel(int type, int code, String msg) {
        // Type 3 is also sent by onQueryFailed after a confirmed give-up.
        switch (type) {
            case 2:
            case 3:
                finish();
                break;
        }
    }

    // 结果对话框确认：支付成功则关闭页面，否则重新创建订单
    @Override
    public void onResultConfirm(int type) {
        // Type 0 is also called directly by the status callback when a give-up query finds the
        // order paid.
        switch (type) {
            case 0:
                // 支付成功，关闭页面
                finish();
                break;
            case 2:
            case 3:
                // 重新创建订单
                createOrder();
                break;
        }
    }

    // 定时询问服务器订单状态
    @Override
    public void onStartTimerTask() {
        // A tick that arrives while no order is held does nothing.
        if (orderModel != null) {
            queryOrder(orderModel.getMerchantNo(), orderModel.getOrderNo(), orderModel.getSign());
        }
    }

    // 二维码过期
    @Override
    public void onStopTimerTask() {
        // If no image has been shown yet, expiry changes nothing and qrCodeExpired stays false.
        if (qrCodeView.getDrawable() != null) {
            qrCodeExpired = true;

            // 模糊处理后展示二维码
            Drawable drawable = qrCodeView.getDrawable();
            // The cast relies on the image having been set from a bitmap, as loadQrCode does.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            Bitmap blurBitmap = BlurUtils.blur(bitmap);
            qrCodeView.setImageBitmap(blurBitmap);

            // 显示刷新二维码提示
            refreshQrCodeTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The center key refreshes only while the expiry tip is visible. It restarts the timer and
        // re-encodes the same payUrl without creating a new order, and the key event still goes on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && refreshQrCodeTipsView.getVisibility() == View.VISIBLE) {
            HeartbeatTimer.destroy();
            HeartbeatTimer.getInstance().setCallback(this);
            HeartbeatTimer.getInstance().start();
            loadQrCode(payUrl);
        }
        return super.onKeyDown(keyCode, event);
    }
}
