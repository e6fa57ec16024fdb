/*
 * Forwards a dialog cancel to exit on the payment activity given at construction, and holds that
 * activity for as long as the listener lives.
 */
package com.yunos.sdk.yunpay.pay.fortv;

import android.content.DialogInterface;

/**
 * 加载框被取消时退出支付页
 */
public class PayCancelListener implements DialogInterface.OnCancelListener {
    private final PaymentActivityForTV mActivity;

    public PayCancelListener(PaymentActivityForTV activity) {
        mActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mActivity.exit();
    }
}
