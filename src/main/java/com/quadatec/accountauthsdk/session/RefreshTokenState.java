package com.quadatec.accountauthsdk.session;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

/*
 * Holds the context and the access token callback.
 */
public final class RefreshTokenState {

    public Context mContext;
    /**
     * Left null by the constructor; the caller sets it afterwards.
     */
    public LetvAccountAuthSDK.GetAccessTokenCallback accessTokenCallback;

    public RefreshTokenState(Context context) {
        mContext = context;
    }
}
