/*
 * Stand-in for com.android.letvmanager.LetvManager, the Letv TV firmware service. Each answer comes from
 * the device's own properties (Build, system properties, display, network interfaces), so the callers work
 * on any TV.
 */
package com.android.letvmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Locale;

public class LetvManager {

    public static String getDevice(String key) {
        return SystemProperties.get(key, "");
    }

    public static String getDomain(Context context, String key) {
        return SystemProperties.get("ro.letv.domain." + key, "");
    }

    public static String getGeneralParam() {
        return SystemProperties.get("ro.letv.general_param", "");
    }

    public static int getLetvCarrierState(Context context) {
        return SystemProperties.getInt("ro.letv.carrier", 0);
    }

    public static String getLetvDeviceKey() {
        return SystemProperties.get("ro.letv.device_key", SystemProperties.get("ro.serialno", ""));
    }

    public static int getLetvDeviceType() {
        return SystemProperties.getInt("ro.letv.device_type", 0);
    }

    /** Whether the set shows 3D: "3D" or "2D". */
    public static String getLetvDimensions() {
        return SystemProperties.getBoolean("ro.letv.3d", false) ? "3D" : "2D";
    }

    public static String getLetvMac() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getLetvModel() {
        return SystemProperties.get("ro.letv.product.name", Build.MODEL);
    }

    public static int getLetvPlatform() {
        return SystemProperties.getInt("ro.letv.platform", 0);
    }

    public static String getLetvReleaseVersion() {
        return SystemProperties.get("ro.letv.release.version", Build.DISPLAY);
    }

    public static String getLetvUA(Context context) {
        return System.getProperty("http.agent", "");
    }

    public static String getLetvUiType() {
        return SystemProperties.get("ro.letv.ui.type", "");
    }

    public static String getLetvUiVersion() {
        return SystemProperties.get("ro.letv.ui.version", Build.VERSION.INCREMENTAL);
    }

    public static String getSaleArea(Context context) {
        return SystemProperties.get("ro.letv.sale.area", Locale.getDefault().getCountry());
    }

    public static boolean isLetv4K() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) >= 3840;
    }

    public static boolean isLetvDtmb() {
        return SystemProperties.getBoolean("ro.letv.dtmb", false);
    }

    public static boolean isSupportEyeProtection() {
        return SystemProperties.getBoolean("ro.letv.eye_protection", false);
    }

    public static void setEyeProtectionMode(Context context, int show) {
        Settings.System.putInt(context.getContentResolver(), "eye_protection_mode", show);
    }

    public static boolean isSupportDolby() {
        return SystemProperties.getBoolean("ro.letv.dolby", false);
    }

    public static boolean isSupportDts() {
        return SystemProperties.getBoolean("ro.letv.dts", false);
    }
}
