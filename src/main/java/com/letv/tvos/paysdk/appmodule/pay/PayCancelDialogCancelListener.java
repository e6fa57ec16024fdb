/*
 * Cancel handler of the failed loading dialog: reports the stored code and model to the current
 * pay listener, if there is one, then clears SDK state and finishes the checkout.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.content.DialogInterface;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;

/** 不再重试：以加载失败的错误码结束支付 */
final class PayCancelDialogCancelListener implements DialogInterface.OnCancelListener {
    private PayHomeActivity activity;
    private BaseParamsModel model;
    /**
     * Error code of the failed load, fixed when the listener is built.
     */
    private int code;

    PayCancelDialogCancelListener(PayHomeActivity activity, BaseParamsModel model, int code) {
        this.activity = activity;
        this.model = model;
        this.code = code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PaySdk.getPayCallback() != null) {
            PaySdk.getPayCallback().onPayFailure(model, code);
        }
        // The reset comes after the report, so the callback is still readable above it.
        PaySdk.reset();
        activity.finish();
    }
}
