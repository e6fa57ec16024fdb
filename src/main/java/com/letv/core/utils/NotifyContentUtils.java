/*
 * Process-wide static flag with getter and setter, false until setShowToast(true) is called.
 */
package com.letv.core.utils;

/**
 * 是否有待提示的通知：有时Activity回到前台会广播com.letv.tv.receiver.Notify
 */
public class NotifyContentUtils {

    private static boolean showToast;

    public static boolean isShowToast() {
        return showToast;
    }

    public static void setShowToast(boolean show) {
        showToast = show;
    }
}
