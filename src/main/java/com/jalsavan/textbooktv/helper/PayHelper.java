/*
 * Base for the pay helpers: it owns one receiver for three pay.result actions and forwards each to
 * the PayCallback given to begin. Subclasses send those broadcasts through mContext, so begin must
 * run before a payment starts and unregisterListener when the caller is done.
 */
package com.jalsavan.textbooktv.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalsavan.textbooktv.listener.PayCallback;

public abstract class PayHelper {

    public Context mContext;

    private PayBroadcastReceiver mPayReceiver;

    private PayCallback mPayCallback;

    public PayHelper(Context context) {
        mContext = context;
        mPayReceiver = new PayBroadcastReceiver();
    }

    /**
     * The callback is stored before registering, so the receiver never fires without the callback
     * from this call.
     */
    public void begin(PayCallback callback) {
        mPayCallback = callback;
        // 再次支付时不重复注册，否则每个结果会收到两次
        unregisterListener();
        registerListener();
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, as on the first begin, so any
     * failure here is ignored.
     */
    public void unregisterListener() {
        try {
            mContext.unregisterReceiver(mPayReceiver);
        } catch (Throwable e) {
        }
    }

    private void registerListener() {
        //初始化广播接收器，设置接收的广播类型
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay.result.success");
        filter.addAction("pay.result.fail");
        filter.addAction("pay.result.cancel");
        //将广播接收器注册到系统中
        mContext.registerReceiver(mPayReceiver, filter);
    }

    private class PayBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Actions other than the three registered ones fall through and are ignored.
            if ("pay.result.success".equals(action)) {
                mPayCallback.onPaySuccess();
            } else if ("pay.result.fail".equals(action)) {
                mPayCallback.onPayFail();
            } else if ("pay.result.cancel".equals(action)) {
                mPayCallback.onPayCancel();
            }
        }
    }
}
