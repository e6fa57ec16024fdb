/*
 * Runs the account auth flow behind a singleton tied to the application context. GetAuthToken
 * stores the app id and secret in static fields, builds fresh token and code modules, and installs
 * a one-shot auth code callback. That callback fires at once with an error when there is no
 * network or no system uid. Otherwise a QR auth starts a separate activity and a system auth asks
 * the account provider for a code. A successful code goes to GetUserInfoService.getAccessToken; a
 * failed one reaches the caller with empty strings. GetUserInfo and StartCheckAuthAccount also
 * overwrite the shared static credentials before starting their own modules.
 */
package com.quadatec.accountauthsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.letvaccountauthsdk.QRCodeAuthAccountActivity;
import com.letv.app.util.AppContext;
import com.quadatec.accountauthsdk.session.AccessTokenState;
import com.quadatec.accountauthsdk.session.AuthCodeHandler;
import com.quadatec.accountauthsdk.session.CheckAuthState;
import com.quadatec.accountauthsdk.session.RefreshTokenState;
import com.quadatec.accountauthsdk.session.UserInfoFetcher;

import java.util.HashMap;

import sdk.letv.log.SdkLog;

/*
 * Entry of the account auth SDK: auth code -> access token -> user info, from the account signed in on the TV
 * or by a QR code scanned with the phone.
 */
public class LetvAccountAuthSDK {

    /** Auth through the account signed in on the TV. */
    public static final int AUTH_TYPE_SYSTEM_ACCOUNT = 1;
    /** Auth by a QR code scanned with the phone. */
    public static final int AUTH_TYPE_QRCODE = 2;

    /**
     * These statics are shared by every instance and every flow, and each public entry point
     * overwrites them before it starts work, so flows running together see whichever app id was
     * set last.
     */
    public static String appid = "";
    public static String appsecret = "";
    public static AuthCodeHandler codeModule;
    public static CheckAuthState checkAuthModule;
    public static UserInfoFetcher userInfoModule;
    public static AccessTokenState tokenModule;
    public static RefreshTokenState refreshTokenModule;
    /**
     * Set together with the code module's copy in GetAuthToken and cleared to null inside the
     * callback once a code arrives.
     */
    public static GetAuthCodeCallback mGetAuthCodeCallback;
    public static GetAccessTokenCallback mGetAccessTokenCallback;

    private static LetvAccountAuthSDK instance;
    private final Context context;

    public interface GetAuthCodeCallback {
        void onAuthCodeGot(int code, String authCode);
    }

    public interface GetAccessTokenCallback {
        void onAccessTokenGot(int code, String uid, String accessToken, String refreshToken);
    }

    public interface GetUserInfoCallback {
        void onUserInfoGot(int code, HashMap<String, Object> userInfo);
    }

    private LetvAccountAuthSDK(Context context) {
        this.context = context;
        AppContext.init(context);
        SdkLog.setContext(context);
    }

    public static synchronized LetvAccountAuthSDK getInstance(Context context) {
        // The singleton is rebuilt whenever a caller's application context differs from the stored
        // one; only the application context is kept, so no activity is held by the static field.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LetvAccountAuthSDK(context.getApplicationContext());
        }
        return instance;
    }

    public void GetAuthToken(String appId, String appSecret, int authType, final GetAccessTokenCallback callback) {
        appid = appId;
        appsecret = appSecret;
        mGetAccessTokenCallback = callback;
        tokenModule = new AccessTokenState(context);
        tokenModule.accessTokenCallback = callback;
        codeModule = new AuthCodeHandler(context);
        // Both references point to the same callback, so the callback can clear them and fire at
        // most once per request.
        codeModule.mGetAuthCodeCallback = mGetAuthCodeCallback = new GetAuthCodeCallback() {
            @Override
            public void onAuthCodeGot(int code, String authCode) {
                SdkLog.logInfo("onAuthCodeGot code = " + code);
                // one code per request: a later code is cached by the code module
                codeModule.mGetAuthCodeCallback = null;
                mGetAuthCodeCallback = null;
                // On success the code is exchanged for a token by GetUserInfoService, and the
                // caller's callback is not called here; only error codes reach it directly, with
                // empty uid and tokens.
                if (code == AuthSDKErrorCode.RESPONSE_NO_ERROR) {
                    GetUserInfoService.getAccessToken(context, authCode);
                } else if (callback != null) {
                    callback.onAccessTokenGot(code, "", "", "");
                }
            }
        };
        // The checks run in a fixed order: network, then QR type, then system uid, so a QR request
        // skips the uid check. Both error paths call the callback synchronously, before
        // GetAuthToken returns.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            mGetAuthCodeCallback.onAuthCodeGot(AuthSDKErrorCode.SDK_ERROR_NO_NETWORK, "");
        } else if (authType == AUTH_TYPE_QRCODE) {
            context.startActivity(new Intent(context, QRCodeAuthAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!GetSystemAccountState()) {
            mGetAuthCodeCallback.onAuthCodeGot(AuthSDKErrorCode.SDK_ERROR_SYSTEM_NO_UID, "");
        } else {
            // the TV's account app answers with the broadcast com.letv.account_send_authcode (AccountAuthSdkReceiver)
            AccountProvider.requestAuthCode(context, appId);
        }
    }

    public void GetUserInfo(String appId, String appSecret, GetUserInfoCallback callback, String uid, String accessToken, String refreshToken) {
        appid = appId;
        appsecret = appSecret;
        // Any earlier fetcher is reset before the static field is replaced, so at most one fetcher
        // is referenced at a time.
        if (userInfoModule != null) {
            userInfoModule.reset();
        }
        userInfoModule = new UserInfoFetcher(context);
        userInfoModule.fetchUserInfo(uid, accessToken, refreshToken, callback);
    }

    public void StartCheckAuthAccount(String appId, String appSecret, GetUserInfoCallback callback, String uid) {
        appid = appId;
        appsecret = appSecret;
        // The callback lives only in the static checkAuthModule, so a second check started before
        // the first ends replaces the first one's callback.
        checkAuthModule = new CheckAuthState(context, callback);
        GetUserInfoService.checkUserToken(context, uid);
    }

    public boolean GetSystemAccountState() {
        // A null or empty uid from the account provider both count as no signed-in TV account.
        return !TextUtils.isEmpty(AccountProvider.getSystemUid(context));
    }
}
