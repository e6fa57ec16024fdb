/*
 * Hands an auth code result to a registered GetAuthCodeCallback or, when none is set, keeps it in
 * the shared AuthCodeCache and its SharedPreferences. mGetAuthCodeCallback is a public field that
 * callers assign, and dispatchAuthCode checks it on every call, so it must be set before the
 * result arrives to take the callback path.
 */
package com.quadatec.accountauthsdk.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.AuthCodeBean;
import com.quadatec.accountauthsdk.AuthCodeCache;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import sdk.letv.log.SdkLog;

/*
 * Delivers the auth code to the callback, or caches it when no callback is set.
 */
public final class AuthCodeHandler {

    public Context mContext;
    public LetvAccountAuthSDK.GetAuthCodeCallback mGetAuthCodeCallback;

    public AuthCodeHandler(Context context) {
        mContext = context;
    }

    /**
     * With a callback, success sends 0 and the code, and failure sends errorCode and an empty
     * string. Without one, the result is cached instead.
     */
    public final void dispatchAuthCode(Boolean success, Integer errorCode, String code, Context context) {
        if (mGetAuthCodeCallback != null) {
            SdkLog.logInfo("callback success");

            if (success) {
                mGetAuthCodeCallback.onAuthCodeGot(0, code);
            } else {
                mGetAuthCodeCallback.onAuthCodeGot(errorCode, "");
            }
        } else {
            SdkLog.logInfo("callback is null");

            // The current time is stored with the code so the saved entry records when it was
            // received.
            AuthCodeBean codeBean = new AuthCodeBean(code, success, errorCode, System.currentTimeMillis());
            AuthCodeCache cache = AuthCodeCache.getInstance();

            // Only persist a non-empty code that differs from the cached one
            if (codeBean != cache.cachedCode && !TextUtils.isEmpty(codeBean.code)) {
                // A write happens only when nothing is cached or the cached code differs. For
                // example, cached "abc" and new "abc" skips the write.
                if (cache.cachedCode == null
                        || cache.cachedCode.code == null
                        || !cache.cachedCode.code.equals(codeBean.code)) {

                    // The in-memory cache is updated first so readers in this process see the code
                    // at once, while apply() writes to disk asynchronously.
                    cache.cachedCode = codeBean;
                    SharedPreferences prefs = AuthCodeCache.getPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("code", codeBean.code);
                    editor.putLong("time", codeBean.time);
                    editor.apply();

                    SdkLog.logInfo("saveCode codeBean=<hidden>");
                }
            }
        }
    }
}
