/*
 * Reports whether the device has a usable network by delegating to CheckNetwork.checkNet.
 */
package com.quadatec.accountauthsdk;

import android.content.Context;

import com.letv.component.feedback.utils.CheckNetwork;

/*
 * Network state.
 */
public final class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return CheckNetwork.checkNet(context);
    }
}
