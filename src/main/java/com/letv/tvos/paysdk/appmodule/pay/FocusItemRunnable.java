/*
 * Posted work that focuses a payment item and then animates the activity's focus frame onto it.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.view.View;

/** 首次选中的支付方式获得焦点，焦点框移到它上面 */
final class FocusItemRunnable implements Runnable {
    private PayHomeActivity activity;
    private View view;

    FocusItemRunnable(PayHomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
        activity.focusView.animateTo(view, 2);
    }
}
