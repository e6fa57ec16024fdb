/*
 * Reports whether any network is usable, through CheckNetwork.checkNet, and whether the active
 * network is Wi-Fi, through ConnectivityManager.
 */
package com.letv.coresdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.letv.component.feedback.utils.CheckNetwork;

/**
 * 网络状态
 */
public class NetWorkTypeUtils {

    public static boolean isNetAvailable(Context context) {
        return CheckNetwork.checkNet(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts, so an active Ethernet or mobile network returns false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
