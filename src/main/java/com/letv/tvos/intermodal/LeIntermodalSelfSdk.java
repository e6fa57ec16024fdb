/*
 * A second singleton facade that forwards to its own SdkImpl, offering login, login-state checks
 * and cached user info but no payment or VIP calls. SdkImpl keeps no fields and reads shared
 * configuration and preferences, so this facade sees the same login state as LeIntermodalSdk.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;

public class LeIntermodalSelfSdk {
    private static volatile LeIntermodalSelfSdk sLeIntermodalSdk = null;
    private SdkImpl mLeIntermodalSdkImpl = null;

    private LeIntermodalSelfSdk() {
        mLeIntermodalSdkImpl = new SdkImpl();
    }

    public static LeIntermodalSelfSdk getInstance() {
        if (sLeIntermodalSdk == null) {
            synchronized (LeIntermodalSelfSdk.class) {
                if (sLeIntermodalSdk == null) {
                    sLeIntermodalSdk = new LeIntermodalSelfSdk();
                }
            }
        }
        return sLeIntermodalSdk;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLeIntermodalSdkImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void login(Activity act, LeLoginCallback callback) {
        mLeIntermodalSdkImpl.login(act, callback);
    }

    /**
     * 初始化sdk
     * @param context
     */
    public void init(Context context) {
        mLeIntermodalSdkImpl.init(context);
    }

    /**
     * 检查是否已经登录，结果通过回调返回
     * @param context
     * @param listener
     */
    public void checkLoginStatus(Context context, LeCheckLoginCallback listener) {
        mLeIntermodalSdkImpl.checkLoginStatus(context, listener);
    }

    /**
     * 获取当前用户的用户信息
     * @return
     */
    public UserInfo getUserInfo() {
        // Reads the cached user from preferences without any network call, so the result reflects
        // the last stored login rather than a fresh check.
        return mLeIntermodalSdkImpl.getUserInfo();
    }

    /**
     * A synchronous system-account check, unlike checkLoginStatus, which reports through a
     * callback.
     */
    public boolean checkSystemAccountStatus(Context act) {
        return mLeIntermodalSdkImpl.checkSystemAccountStatus(act);
    }

    public void setDebug(boolean debug) {
        mLeIntermodalSdkImpl.setDebug(debug);
    }

    /**
     * Reads only the stored login flag, which is false when nothing has been saved.
     */
    public boolean isLogin() {
        return mLeIntermodalSdkImpl.isLogin();
    }
}
