/*
 * Handles a confirmed exit from checkout: reports failure with the CODE_6000 code and the
 * activity's params to the current pay listener, if there is one, then clears SDK state and closes
 * the checkout.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.constant.ErrorEnum;

/** 确认退出收银台：用户放弃支付 */
final class ExitDialogListener implements ExitDialog.OnExitListener {
    private PayHomeActivity activity;

    ExitDialogListener(PayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        if (PaySdk.getPayCallback() != null) {
            PaySdk.getPayCallback().onPayFailure(activity.paramsModel, ErrorEnum.CODE_6000.getLocalErrorCode());
        }
        // The reset comes after the report, so the callback is still readable above it.
        PaySdk.reset();
        activity.finish();
    }
}
