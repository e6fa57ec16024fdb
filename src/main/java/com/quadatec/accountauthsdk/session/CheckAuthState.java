package com.quadatec.accountauthsdk.session;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

/*
 * Holds the context and the callback of an account check.
 */
public final class CheckAuthState {

    public Context context;
    public LetvAccountAuthSDK.GetUserInfoCallback callback;

    /**
     * Plain holder; the SDK keeps one in a static field, replaced by each new check.
     */
    public CheckAuthState(Context context, LetvAccountAuthSDK.GetUserInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
