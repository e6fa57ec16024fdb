/*
 * Base class for the checkout's per-method pages. onCreate reads the pay parameters, the chosen
 * payment method and a self-start flag from the arguments, so subclasses can rely on them only
 * after that. Subclasses call createOrder, and its success goes to their onOrderCreated, which
 * either finishes through onPaid or starts pollOrderState. Polling posts itself again every three
 * seconds on the main thread until the order is PAID or CLOSED, the fragment is detached or a
 * newer order replaces pollingOrder; onDestroy cancels it.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.application.storage.cache.PayCache;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.ErrorModel;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderModel;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderStateModel;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderStateResponseModel;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;
import com.letv.tvos.paysdk.interfaces.OnFragmentListener;
import com.letv.tvos.paysdk.utils.ErrorUtils;
import com.letv.tvos.paysdk.utils.ToastUtil;

/**
 * 收银台右侧各支付方式页面的共同部分：下单、查询订单状态直到支付或关闭、显示支付结果。
 */
public abstract class PayFragment extends Fragment {
    /**
     * Status strings compared against the first order in a status response.
     */
    public static final String ORDER_STATUS_PAID = "PAID";
    public static final String ORDER_STATUS_CLOSED = "CLOSED";
    /**
     * Delay before each status query, and also the wait before closing the activity after a
     * success.
     */
    private static final long POLL_INTERVAL = 3000;

    protected BaseParamsModel paramsModel;
    protected PaymentModel paymentModel;
    protected boolean selfStart;
    protected OnFragmentListener fragmentListener;
    /**
     * Main-looper handler that owns the polling runnables and the delayed finish; clearing it in
     * onDestroy drops all of them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Order being polled; responses for any other number, or after this field is set to null, are
     * ignored.
     */
    private String pollingOrder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Focus changes are forwarded only when the host activity implements OnFragmentListener.
        if (context instanceof OnFragmentListener) {
            fragmentListener = (OnFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must set the arguments bundle before onCreate, or these reads fail.
        paramsModel = (BaseParamsModel) getArguments().getSerializable("key_order_params_model");
        paymentModel = (PaymentModel) getArguments().getSerializable("key_payment_model");
        // selfStart defaults to false when the argument is absent.
        selfStart = getArguments().getBoolean("key_is_self_start", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pollingOrder makes a response already on its way return early; removing
        // callbacks cancels pending polls and the delayed finish.
        pollingOrder = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** 焦点框跟随本页的可获焦 View */
    protected final void followFocus(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (fragmentListener != null) {
                    fragmentListener.onFragmentFocusChange(v, hasFocus, false);
                }
            }
        });
    }

    /** 下单；成功交给 onOrderCreated，失败显示本地化的错误与失败结果 */
    protected final void createOrder(BaseParamsModel model) {
        ((BaseActivity) getActivity()).showLoadingDialog();
        // A callback that arrives after the fragment is detached is dropped, so neither
        // onOrderCreated nor the failure result runs for it.
        NetManager.getInstance().doRequest(UrlSet.getOrderUrl(getActivity(), model),
                new RequestHttpCallback<OrderModel>(OrderModel.class) {
                    @Override
                    public void responseSuccess(OrderModel order) {
                        if (isAdded()) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            onOrderCreated(order);
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String message) {
                        if (isAdded()) {
                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                            // The failure text is localized by errorMessage before it is shown as
                            // a toast.
                            onPayFailed(errorMessage(errorcode, message));
                        }
                    }
                });
    }

    /**
     * Runs only while the fragment is added; the subclass chooses between finishing now with
     * onPaid and polling.
     */
    protected abstract void onOrderCreated(OrderModel order);

    /** 每隔几秒查询订单，直到已支付（成功）或已关闭（失败） */
    protected final void pollOrderState(final String orderNumber) {
        // Setting this replaces any earlier order, so a poll for the old number stops at its next
        // response.
        pollingOrder = orderNumber;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetManager.getInstance().doRequest(UrlSet.getOrderStateUrl(orderNumber),
                        new RequestHttpCallback<OrderStateResponseModel>(OrderStateResponseModel.class) {
                            @Override
                            public void responseSuccess(OrderStateResponseModel response) {
                                if (!isAdded() || !orderNumber.equals(pollingOrder)) {
                                    return;
                                }
                                // Only the first order in the response is examined; a missing or
                                // empty list counts as still pending.
                                OrderStateModel state = response == null || response.orders == null || response.orders.isEmpty()
                                        ? null : response.orders.get(0);
                                // PAID stops polling and runs the success path; CLOSED stops and
                                // shows statusName as the failure text; any other status is
                                // queried again after the interval.
                                if (state != null && ORDER_STATUS_PAID.equals(state.status)) {
                                    pollingOrder = null;
                                    onPaid();
                                } else if (state != null && ORDER_STATUS_CLOSED.equals(state.status)) {
                                    pollingOrder = null;
                                    onPayFailed(state.statusName);
                                } else {
                                    pollOrderState(orderNumber);
                                }
                            }

                            @Override
                            public void onFailure(int errorcode, String message) {
                                // A failed query is retried after another interval for as long as
                                // this order is still the one being polled.
                                if (isAdded() && orderNumber.equals(pollingOrder)) {
                                    pollOrderState(orderNumber);
                                }
                            }
                        });
            }
        }, POLL_INTERVAL);
    }

    /** 支付成功：记下本次支付方式，通知调用方，稍后关闭收银台 */
    protected final void onPaid() {
        // The payment method is cached under the account id, so PayCache.getLastPayment can return
        // it on the next payment.
        PayCache.saveLastPayment(paramsModel.getSSOUidOrMac(), paymentModel);
        showResult(PaySucessOrFailureDialog.PayType.PAY_SUCESS);
        // The listener gets the account id and params; the reset afterwards makes later reads
        // through PaySdk return null.
        if (PaySdk.getPayCallback() != null) {
            PaySdk.getPayCallback().onPaySuccess(paramsModel.getSSOUidOrMac(), paramsModel);
        }
        PaySdk.reset();
        // The activity closes after the same three-second delay, leaving the result dialog on
        // screen; if onDestroy runs first it cancels this.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity is null once the fragment is detached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, POLL_INTERVAL);
    }

    /** 支付失败：提示原因并显示失败结果，用户可换一种支付方式 */
    protected final void onPayFailed(String message) {
        // A null message skips the toast, but the failure result is still shown.
        if (message != null) {
            ToastUtil.showToast(getActivity(), message);
        }
        showResult(PaySucessOrFailureDialog.PayType.PAY_FAILURE);
    }

    /**
     * Prefers the JSON error body: errorCode "E1" with errorMsg "x" gives the localized E1 text
     * followed by "(E1)". A body that fails to parse or has no errorCode falls back to the
     * callback code, so 500 gives the localized "500" text followed by "(500)".
     */
    protected static String errorMessage(int code, String body) {
        try {
            ErrorModel error = new Gson().fromJson(body, ErrorModel.class);
            if (error != null && error.errorCode != null) {
                return ErrorUtils.convertToLocalErrorMessage(error.errorCode, error.errorMsg) + "(" + error.errorCode + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorUtils.convertToLocalErrorMessage(String.valueOf(code), null) + "(" + code + ")";
    }

    private void showResult(PaySucessOrFailureDialog.PayType type) {
        // A new result dialog is created on each call and shown under the tag pay_result.
        new PaySucessOrFailureDialog().showWithType(getFragmentManager(), "pay_result", type);
    }
}
