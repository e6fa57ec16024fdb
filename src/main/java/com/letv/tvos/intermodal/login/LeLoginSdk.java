/*
 * Static entry point for hosts. login saves the listener on the singleton and starts
 * LeLoginActivity for result. The outcome reaches that listener only when the host forwards its
 * onActivityResult to handleActivityResult, which LeLoginManager answers through getLoginCallback.
 * checkLogin and isSystemAccountState delegate to LeLoginManager directly.
 */
package com.letv.tvos.intermodal.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.log.Logger;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;

public class LeLoginSdk {

    private static volatile LeLoginSdk instance;
    private static final Logger LOG = new Logger("LeLoginSdk");

    private LeLoginCallback loginCallback;

    public static LeLoginSdk getInstance() {
        if (instance == null) {
            synchronized (LeLoginSdk.class) {
                if (instance == null) {
                    instance = new LeLoginSdk();
                }
            }
        }
        return instance;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LeLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public static void login(Activity activity, LeLoginCallback callback) {
        // Saved before the launch and overwritten by each login call, so only the latest caller's
        // listener is notified.
        getInstance().loginCallback = callback;
        LeLoginActivity.start(activity);
    }

    public static void checkLogin(Context context, LeCheckLoginCallback callback) {
        LeLoginManager.getInstance().checkLogin(context, callback);
    }

    public static boolean isSystemAccountState(Context context) {
        return LeLoginManager.getInstance().isSystemAccountState(context);
    }

    public static LeLoginCallback getLoginCallback() {
        return getInstance().loginCallback;
    }

}
