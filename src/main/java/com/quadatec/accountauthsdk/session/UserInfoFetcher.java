/*
 * Runs one user-info request and turns its reply into a map of nine profile keys for a
 * GetUserInfoCallback. fetchUserInfo stores the callback, a new map, the uid and both tokens, then
 * calls GetUserInfoService. handleUserInfoResponse is then called with the reply and reads those
 * same fields, so fetchUserInfo must come first because it allocates the map that is filled. On
 * success it also saves a JSON account record in the AuthCodeCache preferences. reset drops the
 * references and blanks the strings.
 */
package com.quadatec.accountauthsdk.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.AuthCodeCache;
import com.quadatec.accountauthsdk.AuthSDKErrorCode;
import com.quadatec.accountauthsdk.GetUserInfoService;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

import java.util.HashMap;

import org.json.JSONObject;

import sdk.letv.log.SdkLog;

public final class UserInfoFetcher {

    public Context mContext;
    public LetvAccountAuthSDK.GetUserInfoCallback userInfoCallback;
    /**
     * A new map is created on each fetch, so each request's callback receives its own map.
     */
    public HashMap<String, Object> userInfo;
    /**
     * These three values come from fetchUserInfo's arguments, not from the server reply. They are
     * what end up in the map and in the saved record.
     */
    public String userId;
    public String accessToken;
    public String refreshToken;

    public UserInfoFetcher(Context context) {
        mContext = context;
    }

    /*
     * Clears all stored references and callbacks.
     */
    public final void reset() {
        // The strings become empty rather than null, so a later TextUtils.isEmpty check on userId
        // skips writing the account record.
        mContext = null;
        userInfoCallback = null;
        userInfo = null;
        userId = "";
        accessToken = "";
        refreshToken = "";
    }

    /*
     * Handles the response from the BaseUserResponse.
     * Maps the response data to the userInfo HashMap, triggers callbacks and stores the account record.
     */
    public final void handleUserInfoResponse(int code, String msg, String errorCode, BaseUserResponse response) {
        // result stays empty on the error path, so the final log line then shows an empty object.
        String result = "";
        // Success needs both code 0 and a non-null response. Any other code, or a null response,
        // takes the error branch.
        if (code == 0 && response != null) {
            // The cast relies on the response being parsed with a String type argument, as the
            // token tasks do.
            result = (String) response.getResult();
            String nickname = response.getNickname();
            String uid = userId;
            String accessTokenValue = accessToken;
            // BaseUserResponse's own getters return empty strings, so these values are only
            // non-empty when a subclass overrides them.
            String file300 = response.getFile300();
            String file200 = response.getFile200();
            String file70 = response.getFile70();
            String file50 = response.getFile50();
            String mobile = response.getMobile();
            String email = response.getEmail();

            // letv_uid and access_token are taken from the values stored by fetchUserInfo, not
            // read from the response.
            userInfo.put("letv_uid", uid);
            userInfo.put("nickname", nickname);
            userInfo.put("access_token", accessTokenValue);
            userInfo.put("file_300*300", file300);
            userInfo.put("file_200*200", file200);
            userInfo.put("file_70*70", file70);
            userInfo.put("file_50*50", file50);
            userInfo.put("mobile", mobile);
            userInfo.put("email", email);

            // dispatch success callback
            if (userInfoCallback != null) {
                SdkLog.logInfo("==mGetUserInfoCallback===RESPONSE_NO_ERROR=====");
                // 0 is the success code, the same value AuthCodeHandler passes on success.
                userInfoCallback.onUserInfoGot(0, userInfo);
            } else {
                SdkLog.logInfo("==mGetUserInfoCallback==RESPONSE_NO_ERROR==callback null==");
            }

            // Store account record
            AuthCodeCache.getInstance();

            Context ctx = mContext;

            String currentUid = userId;
            String currentAccessToken = accessToken;
            String currentRefreshToken = refreshToken;

            // The record is written only for a non-empty uid, so after reset, or with a blank uid,
            // nothing is stored.
            if (!TextUtils.isEmpty(currentUid)) {
                 String val;
                 try {
                     JSONObject json = new JSONObject();
                     // The key names, including "nikename", are the record's format, and anything
                     // reading it must use the same spellings.
                     json.put("nikename", nickname);
                     json.put("access_token", currentAccessToken);
                     json.put("userid", currentUid);
                     json.put("refresh_token", currentRefreshToken);
                     val = json.toString();
                 } catch (Exception e) {
                     e.printStackTrace();
                     // If building the JSON fails, val is null. SharedPreferences treats putString
                     // with null as removing the key, so the old record is deleted.
                     val = null;
                 }

                 SharedPreferences prefs = AuthCodeCache.getPreferences(ctx);
                 // One record lives under this key, so each successful response replaces the
                 // previous one.
                 prefs.edit().putString("LETV_AUTH_ACCOUNT_RECORDS", val).apply();
            }

        } else {
            // reset all fields on error
            userInfo.put("letv_uid", "");
            // Every key is reset to an empty string, so callers see the same nine keys on both
            // success and error.
            userInfo.put("nickname", "");
            userInfo.put("access_token", "");
            userInfo.put("file_300*300", "");
            userInfo.put("file_200*200", "");
            userInfo.put("file_70*70", "");
            userInfo.put("file_50*50", "");
            userInfo.put("mobile", "");
            userInfo.put("email", "");

            // dispatch error callback
            if (userInfoCallback != null) {
                SdkLog.logInfo("==mGetUserInfoCallback===SDK_ERROR==========" + errorCode + "==");
                // The server's string error code is converted to the SDK's integer code before
                // being passed to the callback.
                userInfoCallback.onUserInfoGot(AuthSDKErrorCode.getErrorCode(errorCode), userInfo);
            } else {
                SdkLog.logInfo("==mGetUserInfoCallback==ERROR==callback null==");
            }
        }
        SdkLog.logInfo("userInfo: code = " + code + ";; msg = " + msg + ";; errorCode = " + errorCode + ";; object = " + result);
    }

    /*
     * Fetches user info.
     */
    public final void fetchUserInfo(String uid, String token, String refresh, LetvAccountAuthSDK.GetUserInfoCallback callback) {
        // All state is set before the service call, so it is in place whenever
        // handleUserInfoResponse runs for this request.
        userInfoCallback = callback;
        userInfo = new HashMap<>();
        userId = uid;
        accessToken = token;
        refreshToken = refresh;

        GetUserInfoService.getUserInfo(mContext, uid, token, refresh);
    }
}
