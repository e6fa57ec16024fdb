/*
 * Retry handler for the payment-method loading dialog; re-requests the method list for the model's
 * sku.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.widget.LoadingDialog2;

/** 支付方式加载失败后重试 */
final class PayCancelConfirmListener implements LoadingDialog2.OnRetryListener {
    private PayHomeActivity activity;
    private BaseParamsModel model;

    PayCancelConfirmListener(PayHomeActivity activity, BaseParamsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onRetry() {
        // With no model, retrying does nothing.
        if (model != null) {
            activity.requestPaymentUrl(model.getSku());
        }
    }
}
