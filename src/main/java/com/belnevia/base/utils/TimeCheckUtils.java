/*
 * Debounces taps with one static timestamp shared by every caller. A call within diff milliseconds
 * of the last accepted call returns true and is ignored; any other call is recorded and returns
 * false.
 */
package com.belnevia.base.utils;

import android.util.Log;

/**
 * 确保在短时间内连续操作同一按钮时，只有第一次有效，其他都无效
 */
public class TimeCheckUtils {

    private static long lastClickTime;
    private static long DIFF = 500;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DIFF);
    }

    /**
     * @return false=安全 ，true=过快
     */
    public static boolean isFastDoubleClick(long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime starts at 0, so the first call always passes. Rejected calls do not update
        // it, so the window counts from the last accepted call: with 500, taps 300 ms and then 600
        // ms after an accepted one return true and then false.
        if (lastClickTime > 0 && timeD < diff) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
