/*
 * Handles the reply to the payment-type list request for PayHomeActivity. It first closes the
 * loading dialog. It then either fills the activity's list and banner, or shows a toast and the
 * pay-cancel dialog when the result is empty or the request fails. It writes straight into the
 * activity's fields (channelAdapter, listView, advertImage, paramsModel), so those must already be
 * set up when the reply arrives.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.appmodule.pay.adapter.PaymentAdapter;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentResponseModel;
import com.letv.tvos.paysdk.constant.ErrorEnum;
import com.letv.tvos.paysdk.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

/** 支付方式列表：填入列表与广告图；失败时提示并可重试 */
final class PaymentListCallback extends RequestHttpCallback<PaymentResponseModel> {
    private PayHomeActivity activity;

    PaymentListCallback(PayHomeActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void responseSuccess(PaymentResponseModel model) {
        activity.dismissLoadingDialog();
        // A null model, a null list and an empty list are all reported as error CODE_4009, so the
        // list never gets an empty adapter.
        if (model == null || model.payTypes == null || model.payTypes.isEmpty()) {
            ToastUtil.showToast(activity, ErrorEnum.CODE_4009.getLocalErrorMessage());
            PayHomeActivity.showPayCancelDialog(activity, ErrorEnum.CODE_4009.getLocalErrorCode(), activity.paramsModel);
            return;
        }
        // The banner is skipped when ImageLoader was not initialised, and also when the reply has
        // no payadv block.
        if (model.payadv != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(model.payadv.bottompic, activity.advertImage);
        }
        // activity is passed twice: once as the Context and once as the ItemSelectedDelegate that
        // receives item focus changes.
        activity.channelAdapter = new PaymentAdapter(activity, model.payTypes, activity);
        activity.listView.setAdapter(activity.channelAdapter);
        // Moves focus onto the list so the remote control can navigate it at once.
        activity.listView.requestFocus();
    }

    @Override
    public void onFailure(int errorcode, String message) {
        activity.dismissLoadingDialog();
        ToastUtil.showLoadingErrorToast(activity, message, true);
        PayHomeActivity.showPayCancelDialog(activity, errorcode, activity.paramsModel);
    }
}
