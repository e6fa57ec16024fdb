/*
 * Shows toasts on the main thread. showShortToast, showLongToast, showToast, showToastcation and
 * the debug variant reuse one static Toast and replace its text, so a new message takes over the
 * visible one. showShortToast and showLongToast post to a main-looper handler that builds a
 * Message and calls handleMessage directly. show makes a fresh toast each time and suppresses
 * identical text repeated within 100 ms.
 */
package com.belnevia.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {
    private static boolean isDebug = true;

    private static Toast toast;
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            switch (msg.what) {
                case HANDLER_TOAST_LONG_MESSAGE:
                    // Only the first message creates the toast, so its LENGTH applies only then.
                    // Later long or short requests change the text but keep that first duration.
                    if (toast == null) {
                        toast = Toast.makeText(C.get(), obj, Toast.LENGTH_LONG);
                    }
                    break;
                case HANDLER_TOAST_SHORT_MESSAGE:
                    if (toast == null) {
                        toast = Toast.makeText(C.get(), obj, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
            toast.setText(obj);
            toast.show();
        }
    };

    public static void showShortToast(String obj) {
        showMToast(obj, HANDLER_TOAST_SHORT_MESSAGE);
    }

    private static void showMToast(final String obj, final int message) {
        // Nothing is posted when C.get() returns null. The Runnable calls handleMessage directly
        // instead of sending the Message, so the work runs inside the posted task on the main
        // thread.
        if (C.get() != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = message;
                    msg.obj = obj;
                    mHandler.handleMessage(msg);
                }
            });
    }

    public static void showShortToastDebug(String obj) {
        if (isDebug) {
            // Touches the shared Toast on the calling thread, so it needs a thread with a Looper,
            // normally the main one. isDebug is true here.
            if (toast == null) toast = Toast.makeText(C.get(), obj, Toast.LENGTH_SHORT);
            toast.setText(obj);
            toast.show();
        }
    }

    public static void showLongToast(String obj) {
        showMToast(obj, HANDLER_TOAST_LONG_MESSAGE);
    }

    /**
     * The same thread rule applies here, and length matters only when the toast is first created.
     */
    public static void showToast(String message, int length) {
        if (toast == null) {
            toast = Toast.makeText(C.get(), message, length);
        }
        toast.setText(message);
        toast.show();
    }

    public static void showToastcation(String message, int length, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(C.get(), message, length);

        }
        toast.setText(message);
        // Gravity is set with x offset 0 and y offset 10, and it stays on the shared toast for
        // later calls.
        toast.setGravity(gravity, 0, 10);
        toast.show();
    }

    /**
     * These are compile-time constants, so the switch in the handler can use them even though they
     * are declared later.
     */
    private static final int HANDLER_TOAST_LONG_MESSAGE = 10;
    private static final int HANDLER_TOAST_SHORT_MESSAGE = HANDLER_TOAST_LONG_MESSAGE + 10;

    private static int TOAST_INTERVAL = 100;
    private static volatile long preTimestamp = 0;
    private static volatile String preContent = "";

    public static void show(final String msg) {
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                long thisTimestamp = System.currentTimeMillis();
                // A toast is shown when more than 100 ms have passed since the last one shown or
                // when the text differs, so only the same text repeated within 100 ms is dropped.
                // Both fields are written only on the main thread, inside this Runnable.
                if (thisTimestamp - preTimestamp > TOAST_INTERVAL || (!preContent.equals(msg))) {
                    Toast.makeText(C.get(), msg, Toast.LENGTH_SHORT).show();
                    preTimestamp = thisTimestamp;
                    preContent = msg;
                }
            }
        });
    }

    public static void show(int resId) {
        // Resolves the string resource on the calling thread, then leaves display to show(String).
        show(C.get().getString(resId));
    }
}
