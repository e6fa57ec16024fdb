/*
 * Reads the application label from the package manager and returns it as a String.
 */
package com.letv.tvos.paysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {

    /** 本应用在桌面上显示的名称 */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
