package com.belnevia.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtil {

    /** 窗口的宽和高 */
    public static int[] getWindowSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getWindowSize(context)[0];
    }
}
