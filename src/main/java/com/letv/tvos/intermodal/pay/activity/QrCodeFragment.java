/*
 * Shows a QR code for paying the current order and polls the server until the order is paid. When
 * the fragment is shown with an "ALI", "WX" or "CNY" PaymentModel, createOrder sends an
 * OrderCreateTask. The returned OrderModel fills in the details, and a QR bitmap is built off the
 * main thread and delivered back through EventBus. The shared HeartbeatTimer calls
 * onStartTimerTask to query the order status and onStopTimerTask to mark the code expired. Every
 * status reply goes through statusCallback, where pendingAction says whether the query came from
 * polling, the back key or a confirmed quit; result and quit dialogs answer through the listener
 * methods, which report to LePayManager's pay listener.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.letv.core.log.Logger;
import com.letv.core.pxscaleview.ScaleImageView;
import com.letv.core.pxscaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.thread.SingleExecutor;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.BaseFragment;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.CommonDialog;
import com.letv.tvos.intermodal.pay.dialog.PayResultDialog;
import com.letv.tvos.intermodal.pay.http.parameter2.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.QueryOrderParameter;
import com.letv.tvos.intermodal.pay.http.request.OrderCreateTask;
import com.letv.tvos.intermodal.pay.http.request.OrderStatusTask;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.util.BlurUtils;
import com.letv.tvos.intermodal.pay.util.HeartbeatTimer;
import com.letv.tvos.intermodal.pay.util.QrCodeUtil;
import com.letv.tvos.intermodal.resource.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeFragment extends BaseFragment implements OnCommonListener,
        OnPayResultListener, TimerTaskCallback {
    public static final String TAG = QrCodeFragment.class.getSimpleName();
    private static final Logger LOG = new Logger("QrCodeFragment");
    private ScaleTextView nameView;
    private ScaleTextView priceView;
    private ScaleTextView accountView;
    private ScaleTextView orderNumberView;
    private ScaleImageView qrCodeView;
    private ScaleTextView refreshTipsView;
    /**
     * Last order returned by a successful create call. It is null when that response carried no
     * data, even though orderCreated is then true.
     */
    private OrderModel order;
    /**
     * Set by any create response with code 0, including one with no data. Later shows then resume
     * polling instead of creating another order.
     */
    private boolean orderCreated;
    /**
     * Pay URL of the current order, kept so the centre key can redraw the same code after it
     * expires.
     */
    private String payUrl;
    /**
     * Set when the timer stops and the code is blurred, and cleared when a new bitmap arrives in
     * setQrCode.
     */
    private boolean qrExpired;
    private PaymentModel payment;
    // What triggered the order query: 0 timer polling, 1 back key, 2 quit confirmed
    private int pendingAction = 0;
    /**
     * Only response code 0 with status 1 counts as paid. For polling or back-key queries, that
     * stops the timer and shows the success dialog with the order total ("0" without an order);
     * for a confirmed quit, it reports success straight away. An unpaid status, an error code or a
     * missing response goes to handleBackAction, which does nothing for polling, so the timer
     * keeps running. Code 0 with null data does nothing.
     */
    private RequestCallback statusCallback = new RequestCallback() {
        @Override
        public void callback(int what, String url, String cached, Object resource) {
            if (resource != null) {
                Response response = (Response) resource;
                if (response.getCode() == 0) {
                    OrderStatusModel status = (OrderStatusModel) response.getData();
                    if (status != null) {
                        if (status.getStatus() == 1) {
                            switch (pendingAction) {
                                case 0:
                                case 1:
                                    HeartbeatTimer.destroy();
                                    String price = order == null ? "0" : order.getTotalPrice();
                                    PayResultDialog.showSuccess(getActivity(), price, QrCodeFragment.this);
                                    break;
                                case 2:
                                    onResultConfirm(0);
                                    break;
                            }
                        } else {
                            handleBackAction();
                        }
                    }
                } else {
                    LOG.error("查询订单失败：" + response.getCode() + "\t" + response.getMsg());
                    handleBackAction();
                }
            } else {
                LOG.error("查询订单失败：数据加载失败");
                handleBackAction();
            }
            // Reset after every reply, so the next timer query counts as polling again.
            pendingAction = 0;
        }
    };

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    private void initViews(View view) {
        nameView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("productName"));
        priceView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("productPrice"));
        orderNumberView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("orderNumber"));
        accountView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("account"));
        qrCodeView = (ScaleImageView) view.findViewById(ResourceUtils.getIdId("qrCode"));
        refreshTipsView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("refreshQrCodeTips"));
    }

    /**
     * Skips URLs that StringUtils.equalsNull rejects. It stores payUrl before rendering so a
     * refresh can reuse it, then builds the bitmap on SingleExecutor. A failure is only logged,
     * which leaves the old image and the expired flag as they were.
     */
    private void showQrCode(String url) {
        if (StringUtils.equalsNull(url)) {
            return;
        }
        this.payUrl = url;
        SingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int widthPixel = ResourceUtils.getDimensionPixelSize2("dimen_280dp");
                int heightPixel = ResourceUtils.getDimensionPixelSize2("dimen_10dp");
                try {
                    Bitmap bitmap = QrCodeUtil.createQrCode(url, widthPixel, heightPixel);
                    // The bitmap travels through the default bus to setQrCode, which EventBus runs
                    // on the main thread, because the views must not be touched from the executor
                    // thread.
                    EventBus.getDefault().post(bitmap);
                } catch (Exception e) {
                    LOG.error("创建二维码失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * MAIN thread mode makes EventBus call this on the UI thread. Any Bitmap posted on the default
     * bus while the fragment is registered replaces the image and clears the expired state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setQrCode(Bitmap bitmap) {
        refreshTipsView.setVisibility(View.GONE);
        qrCodeView.setImageBitmap(bitmap);
        qrExpired = false;
    }

    /**
     * Each field is updated only when its data is present. The name needs a
     * CpCreateOrderParameter, the price and order number need non-empty strings, and the account
     * needs stored user_info. Missing data leaves the previous text in place.
     */
    private void showOrderDetails(String price, String orderNo) {
        if (isUnavailable()) {
            return;
        }
        BaseOrderParameter orderParameter = LePayManager.getOrderParameter();
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            CpCreateOrderParameter cpOrderParameter = (CpCreateOrderParameter) orderParameter;
            nameView.setText(cpOrderParameter.getProductName());
        }
        if (!StringUtils.equalsNull(price)) {
            String priceFormat = ResourceUtils.getString2("le_product_price");
            String productPrice = String.format(priceFormat, price);
            priceView.setText(productPrice);
        }
        String stored = SharedPreferencesManager.getString("user_info", null);
        UserInfo user = new Gson().fromJson(stored, UserInfo.class);
        if (user != null) {
            String format = ResourceUtils.getString2("le_current_account");
            String account = String.format(format, user.getNickName());
            accountView.setText(account);
        }
        if (!StringUtils.equalsNull(orderNo)) {
            String text = String.format(ResourceUtils.getString2("le_order_number"), orderNo);
            orderNumberView.setText(text);
        }
    }

    /**
     * Timer tick: queries the order status with whatever pendingAction holds, normally 0 for
     * polling. It is skipped when there is no order or the fragment is unavailable.
     */
    @Override
    public void onStartTimerTask() {
        if (!isUnavailable() && order != null) {
            queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
        }
    }

    /**
     * Timer end: blurs the current code, marks it expired and shows the refresh tip. The cast
     * holds because the image is always set through setImageBitmap, which wraps it in a
     * BitmapDrawable.
     */
    @Override
    public void onStopTimerTask() {
        if (!isUnavailable() && qrCodeView.getDrawable() != null) {
            qrExpired = true;
            BitmapDrawable drawable = (BitmapDrawable) qrCodeView.getDrawable();
            Bitmap bitmap = BlurUtils.blur(drawable.getBitmap());
            qrCodeView.setImageBitmap(bitmap);
            refreshTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every status query shares statusCallback, so a reply is interpreted by the value of
     * pendingAction when it arrives.
     */
    private void queryOrder(String merchantNo, String orderNo, String signature) {
        if (isUnavailable()) {
            return;
        }
        QueryOrderParameter queryOrderParameter = new QueryOrderParameter(merchantNo, orderNo, signature);
        new OrderStatusTask(getActivity(), statusCallback).executeDefault(queryOrderParameter.combineParams());
    }

    /**
     * Stops any running timer before requesting a new order, so polling for an older order ends.
     * Nothing is sent unless the order parameter is a CpCreateOrderParameter.
     */
    private void createOrder() {
        HeartbeatTimer.getInstance().destroy();
        BaseOrderParameter orderParameter = LePayManager.getOrderParameter();
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            CpCreateOrderParameter cpOrderParameter = (CpCreateOrderParameter) orderParameter;
            new OrderCreateTask(getActivity(), createOrderCallback()).executeDefault(cpOrderParameter.combineParams());
        }
    }

    /**
     * On code 0, order and orderCreated are set before the null check. A response with no data
     * therefore shows a 101 failure yet still counts as created. An error code shows that code's
     * failure dialog, and a missing response shows one with code 101.
     */
    private RequestCallback createOrderCallback() {
        return new RequestCallback() {
            @Override
            public void callback(int what, String url, String cached, Object resource) {
                if (resource != null) {
                    Response response = (Response) resource;
                    if (response.getCode() == 0) {
                        OrderModel orderModel = (OrderModel) response.getData();
                        order = orderModel;
                        orderCreated = true;
                        if (orderModel == null) {
                            String errorMessage = Code.getMessage(101, "数据加载失败");
                            LOG.error("创建订单失败：101  " + errorMessage);
                            PayResultDialog.showOrderFailure(getActivity(), 101, errorMessage, QrCodeFragment.this);
                            return;
                        }
                        showOrderDetails(orderModel.getTotalPrice(), orderModel.getOrderNo());
                        showQrCode(orderModel.getPayUrl());
                        // The callback is set before start, so the shared timer's ticks and its
                        // stop reach this fragment.
                        HeartbeatTimer.getInstance().setCallback(QrCodeFragment.this);
                        HeartbeatTimer.getInstance().start();
                    } else {
                        int errorCode = response.getCode();
                        String errorMessage = Code.getMessage(errorCode, response.getMsg());
                        LOG.error("创建订单失败：" + errorCode + "  " + errorMessage);
                        PayResultDialog.showOrderFailure(getActivity(), errorCode, errorMessage, QrCodeFragment.this);
                    }
                } else {
                    String errorMessage = Code.getMessage(101, "数据加载失败");
                    LOG.error("创建订单失败：101  " + errorMessage);
                    PayResultDialog.showOrderFailure(getActivity(), 101, errorMessage, QrCodeFragment.this);
                }
            }
        };
    }

    /**
     * Handles a query that did not confirm payment. A back-key query (1) reopens the quit prompt,
     * and a confirmed quit (2) reports cancellation with code 102 through onResultCancel action 3.
     * Polling (0) does nothing.
     */
    private void handleBackAction() {
        switch (pendingAction) {
            case 1:
                CommonDialog.showQuitTips(getActivity(), QrCodeFragment.this);
                break;
            case 2:
                onResultCancel(3, 102, "取消支付");
                break;
        }
    }

    private boolean isUnavailable() {
        return isDetached() || isHidden() || getActivity() == null;
    }

    /**
     * KeyEvents arrive through the bus, not through a view listener. The centre key on an expired
     * code restarts the timer and redraws the saved payUrl, which reuses the same order rather
     * than creating a new one. Other keys, and the centre key on a live code, are ignored.
     */
    @Subscribe
    public void dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isUnavailable()) {
                return;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (qrExpired) {
                        HeartbeatTimer.destroy();
                        HeartbeatTimer.getInstance().setCallback(this);
                        HeartbeatTimer.getInstance().start();
                        showQrCode(payUrl);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Back stops polling. With an order, it first checks the status with pendingAction 1, so a
     * paid order shows success instead of the quit prompt. Without an order, it posts the
     * super-back string to pass the back press on.
     */
    @Subscribe
    public void onBackPressed(String event) {
        if (isUnavailable()) {
            return;
        }
        if (ResourceUtils.getString2("EVENT_BUS_BACK_PRESSED").equals(event)) {
            HeartbeatTimer.destroy();
            if (order != null) {
                pendingAction = 1;
                queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
            } else {
                EventBus.getDefault().post(ResourceUtils.getString2("EVENT_BUS_SUPER_BACK_PRESSED"));
            }
        }
    }

    /**
     * Dismissing the dialog with action 2 resumes polling, but only for a created order whose code
     * has not expired.
     */
    @Override
    public void onCancel(int action) {
        if (isUnavailable()) {
            return;
        }
        if (action == 2 && orderCreated && !qrExpired) {
            HeartbeatTimer.getInstance().setCallback(this);
            HeartbeatTimer.getInstance().start();
        }
    }

    /**
     * Confirming action 2 records a quit and checks the order first, so a paid order is still
     * reported as success. order must be non-null here because it is dereferenced without a check.
     */
    @Override
    public void onConfirm(int action) {
        if (isUnavailable()) {
            return;
        }
        if (action == 2) {
            pendingAction = 2;
            queryOrder(order.getMerchantNo(), order.getOrderNo(), order.getSign());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("le_fragment_qrcode"), null);
        initViews(view);
        return view;
    }

    /**
     * Destroys the shared timer as well as unregistering, so no tick calls back into a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        HeartbeatTimer.destroy();
    }

    /**
     * Hiding, or any other unavailable state, stops the timer, so polling runs only while this
     * page is visible. For ALI, WX and CNY, the first show creates the order; later shows restart
     * polling unless the code has expired, which then needs the centre key. Other payment codes do
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isUnavailable()) {
            HeartbeatTimer.destroy();
            return;
        }
        if (payment == null) {
            return;
        }
        if ("ALI".equals(payment.code)
                || "WX".equals(payment.code)
                || "CNY".equals(payment.code)) {
            if (!orderCreated) {
                createOrder();
            } else if (!qrExpired) {
                HeartbeatTimer.getInstance().setCallback(this);
                HeartbeatTimer.getInstance().start();
            }
        }
    }

    /**
     * For actions 2 and 3, passes the dialog's error code and message to the pay listener and then
     * resets LePayManager. Other actions are ignored.
     */
    @Override
    public void onResultCancel(int action, int errorCode, String errorMessage) {
        if (isDetached() || isHidden()) {
            return;
        }
        switch (action) {
            case 2:
            case 3:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePayFailure(errorCode, errorMessage);
                }
                LePayManager.reset();
                break;
        }
    }

    /**
     * Action 0, which statusCallback also uses for a paid order after a confirmed quit, reports
     * success and resets LePayManager. Actions 2 and 3 create a new order.
     */
    @Override
    public void onResultConfirm(int action) {
        if (isDetached() || isHidden()) {
            return;
        }
        switch (action) {
            case 0:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePaySuccess();
                }
                LePayManager.reset();
                break;
            case 2:
            case 3:
                createOrder();
                break;
        }
    }

    /**
     * Delivered through EventBus and read by onHiddenChanged to decide whether this page creates
     * an order.
     */
    @Subscribe
    public void setPayment(PaymentModel payment) {
        this.payment = payment;
    }

}
