/*
 * Credit-payment screen. When its view is created it disables the action button, shows a success
 * toast if the arguments carry the open-success status, and requests the user's credit status. The
 * reply sets the status text and decides whether the button pays or applies to open the credit.
 * Paying creates an order through the base and then polls it. Applying sends the open request; on
 * success it stores the payment as pending, restarts the pay home with the success status and
 * finishes this activity.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderModel;
import com.letv.tvos.paysdk.appmodule.pay.model.WanBeiModel;
import com.letv.tvos.paysdk.appmodule.pay.model.WanBeiOpenModel;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.utils.ToastUtil;

/** 玩贝（信用支付）：已开通的用额度下单，未开通的可申请开通，开通后回到收银台并选中玩贝 */
public class WanBeiFragment extends PayFragment implements View.OnClickListener {
    private TextView status;
    private Button action;
    /**
     * The last status reply. It is null until that reply arrives, and onClick ignores clicks while
     * it is null.
     */
    private WanBeiModel wanBei;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "letv_pay_fragment_wanbei"), container, false);
        status = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_wanbei_status"));
        action = (Button) view.findViewById(ResUtil.getId(getActivity(), "btn_wanbei"));
        action.setOnClickListener(this);
        // Stays disabled until a status reply enables it.
        action.setEnabled(false);
        followFocus(action);
        // getArguments() must be non-null here. A missing key gives null, so equals returns false
        // and no toast is shown.
        if (WanBeiOpenModel.STATUS_SUCCESS.equals(getArguments().getString("key_open_wb_vip_status"))) {
            ToastUtil.showToast(getActivity(), "玩贝开通成功");
        }
        NetManager.getInstance().doRequest(UrlSet.getWanBeiStatusUrl(paramsModel.getSSOUidOrMac(), paramsModel.getAccessToken()),
                new RequestHttpCallback<WanBeiModel>(WanBeiModel.class) {
                    @Override
                    public void responseSuccess(WanBeiModel model) {
                        if (isAdded() && model != null) {
                            showStatus(model);
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String message) {
                        if (isAdded()) {
                            // On failure the status line shows the base's errorMessage text
                            // instead of a status.
                            status.setText(errorMessage(errorcode, message));
                        }
                    }
                });
        return view;
    }

    private void showStatus(WanBeiModel model) {
        wanBei = model;
        // There are three outcomes. Active shows the limit and the days to repayment, and enables
        // pay. Not open enables applying only when canApply is true. Frozen or any other status
        // shows a message and leaves the button disabled.
        if (WanBeiModel.STATUS_ACTIVE.equals(model.status)) {
            status.setText("可用额度：" + model.canUse + "，距还款日" + model.leftDay + "天");
            action.setText("使用玩贝支付");
            action.setEnabled(true);
        } else if (WanBeiModel.STATUS_NOTOPEN.equals(model.status)) {
            status.setText("尚未开通玩贝");
            action.setText("申请开通");
            action.setEnabled(model.canApply);
        } else {
            // Any status other than frozen, including an unknown value, is shown as expired.
            status.setText(WanBeiModel.STATUS_FROZEN.equals(model.status) ? "玩贝已冻结" : "玩贝已到期，请先还款");
        }
    }

    @Override
    public void onClick(View v) {
        if (wanBei == null) {
            return;
        }
        // Reads the stored reply again: active means pay, and every other status sends the open
        // request.
        if (WanBeiModel.STATUS_ACTIVE.equals(wanBei.status)) {
            createOrder(paramsModel);
            return;
        }
        NetManager.getInstance().doRequest(UrlSet.getWanBeiOpenUrl(paramsModel.getSSOUidOrMac(), paramsModel.getAccessToken()),
                new RequestHttpCallback<WanBeiOpenModel>(WanBeiOpenModel.class) {
                    @Override
                    public void responseSuccess(WanBeiOpenModel model) {
                        // Replies that arrive after the fragment is detached, or that are empty,
                        // are ignored.
                        if (!isAdded() || model == null) {
                            return;
                        }
                        if (WanBeiOpenModel.STATUS_FAILURE.equals(model.status)) {
                            ToastUtil.showToast(getActivity(), "玩贝开通失败");
                            return;
                        }
                        // 开通后重新进入收银台，并选中玩贝
                        PaySdk.setPendingPayment(paymentModel);
                        // Launches the new pay home from the host activity and then finishes that
                        // host, so this screen closes behind it.
                        PayHomeActivity.startPayHomeWithVipStatus(getActivity(), paramsModel, WanBeiOpenModel.STATUS_SUCCESS);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(int errorcode, String message) {
                        if (isAdded()) {
                            ToastUtil.showToast(getActivity(), errorMessage(errorcode, message));
                        }
                    }
                });
    }

    @Override
    protected void onOrderCreated(OrderModel order) {
        // Credit orders need no extra display; the result is awaited only by polling.
        pollOrderState(order.orderNumber);
    }
}
