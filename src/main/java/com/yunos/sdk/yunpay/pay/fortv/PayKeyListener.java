/*
 * While the dialog shows, a back or B key press calls exit on the payment activity given at
 * construction.
 */
package com.yunos.sdk.yunpay.pay.fortv;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 加载框显示时，返回键或B键退出支付页
 */
public class PayKeyListener implements DialogInterface.OnKeyListener {
    private final PaymentActivityForTV mActivity;

    public PayKeyListener(PaymentActivityForTV activity) {
        mActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down acts, so one press exits once; returning true consumes it so the dialog
        // does not handle back as well, and other keys return false for default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_B)) {
            mActivity.exit();
            return true;
        }
        return false;
    }
}
