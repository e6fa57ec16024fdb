/*
 * Invalidates a weakly held view on the main thread whenever a message with what == 1 arrives.
 * Other messages, and messages that arrive after the view is collected, do nothing. The handler
 * does not reschedule itself, so the sender must keep posting messages to keep the blink going.
 */
package com.letv.tvos.paysdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/** 定时重绘，让密码框的光标闪烁 */
class BlinkHandler extends Handler {
    private WeakReference<View> view;

    BlinkHandler(View view) {
        super(Looper.getMainLooper());
        this.view = new WeakReference<View>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        View v = view.get();
        if (msg.what == 1 && v != null) {
            v.invalidate();
        }
    }
}
