/*
 * Runs the SDK's token and user-info requests on the IntentService worker thread. Each static
 * helper packs its arguments into an explicit intent with its own action and starts this service.
 * onHandleIntent matches the action, builds the request and hands the result to whichever module
 * object a LetvAccountAuthSDK static field holds (tokenModule, refreshTokenModule or
 * userInfoModule). Those fields are read when the response arrives, not when the request starts,
 * so a module replaced in between receives the result, and a null one only produces a log line.
 */
package com.quadatec.accountauthsdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.letv.http.request.ResponseCallback;
import com.quadatec.accountauthsdk.session.AccessTokenState;
import com.quadatec.accountauthsdk.session.CheckAuthState;
import com.quadatec.accountauthsdk.session.RefreshTokenState;
import com.quadatec.accountauthsdk.session.UserInfoFetcher;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenParams;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenResponse;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenTask;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenParams;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenResponse;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenTask;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoParams;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoRequest;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoResponse;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoParams;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoRequest;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.letv.log.SdkLog;

public class GetUserInfoService extends IntentService {
    public GetUserInfoService() {
        super("GetUserInfoService");
    }

    /**
     * Sent as an implicit broadcast with no extras, so every receiver registered for that action
     * gets it; AccountAuthSdkReceiver calls this once an auth-code broadcast for this app id
     * arrives.
     */
    public static void sendCloseAuthBroadcast(Context context){
        Intent intent = new Intent("com.letv.account_close_auth_acticity");
        context.sendBroadcast(intent);
    }

    /**
     * The check branch takes its uid and tokens from the record stored in AuthCodeCache's
     * preferences, not from this intent.
     */
    public static void checkUserToken(Context context, String uid) {
        Intent intent = new Intent("com.letv.accountauthsdk.check_user_token");
        intent.setClass(context,GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        context.startService(intent);
    }

    /**
     * The refresh request is sent with the app id but not the app secret, unlike the access-token
     * request.
     */
    public static void refreshToken(Context context, String refreshToken, String uid) {
        Intent intent = new Intent("com.letv.accountauthsdk.refresh_token");
        intent.setClass(context,GetUserInfoService.class);
        intent.putExtra("refresh_token_from_app", refreshToken);
        intent.putExtra("uid_from_app", uid);
        context.startService(intent);
    }

    public static void getUserInfo(Context context,String uid,String accessToken,String refreshToken){
        Intent intent = new Intent("com.letv.accountauthsdk.get_user_info");
        intent.setClass(context,GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        intent.putExtra("access_token_from_app", accessToken);
        intent.putExtra("refresh_token_from_app", refreshToken);
        context.startService(intent);
    }

    /**
     * The auth code is exchanged for tokens together with LetvAccountAuthSDK.appid and appsecret,
     * which are read when the intent is handled.
     */
    public static void getAccessToken(Context context,String authCode){
        Intent intent = new Intent("com.letv.accountauthsdk.get_access_token");
        intent.setClass(context,GetUserInfoService.class);
        intent.putExtra("auth_code_from_app", authCode);
        context.startService(intent);
    }

    /**
     * Takes the same extras as getUserInfo; only the action differs, and the response goes to the
     * same userInfoModule.
     */
    public static void getUserTopInfo(Context context,String uid,String accessToken,String refreshToken){
        Intent intent = new Intent("com.letv.accountauthsdk.get_user_top_info");
        intent.setClass(context,GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        intent.putExtra("access_token_from_app", accessToken);
        intent.putExtra("refresh_token_from_app", refreshToken);
        context.startService(intent);
    }

    /**
     * Every branch except check_user_token sets from to a log line with tokens masked as ***, and
     * that line is logged at the end; an unknown action returns without logging.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String from;
        if ("com.letv.accountauthsdk.check_user_token".equals(intent.getAction())) {
            AuthCodeCache.getInstance();
            // Reads the record saved under LETV_AUTH_ACCOUNT_RECORDS. An empty value skips the
            // check entirely. A record missing userid, access_token or refresh_token throws
            // JSONException, which is printed and likewise ends the check with no callback.
            String recordInfo = AuthCodeCache.getPreferences(this).getString("LETV_AUTH_ACCOUNT_RECORDS", "");
            try {
                if (!TextUtils.isEmpty(recordInfo)) {
                    JSONObject jsonObject = new JSONObject(recordInfo);
                    String uid = jsonObject.getString("userid");
                    String localToken = jsonObject.getString("access_token");
                    String refreshToken = jsonObject.getString("refresh_token");
                    // Without checkAuthModule there is no context or callback to report to, so
                    // nothing is fetched.
                    if(LetvAccountAuthSDK.checkAuthModule != null) {
                        // The new fetcher is built with checkAuthModule's stored context rather
                        // than this service, and it reports to that module's callback.
                        CheckAuthState checkAuthModule = LetvAccountAuthSDK.checkAuthModule;
                        // drop the previous fetcher before starting a new check
                        if (LetvAccountAuthSDK.userInfoModule != null) {
                            LetvAccountAuthSDK.userInfoModule.reset();
                        }
                        (LetvAccountAuthSDK.userInfoModule = new UserInfoFetcher(checkAuthModule.context))
                                .fetchUserInfo(uid, localToken, refreshToken, checkAuthModule.callback);
                    }
                }
            } catch (JSONException e){
                ThrowableExtension.printStackTrace(e);
            }
            // This early return is required, because from is never assigned in this branch and the
            // shared log call at the end would otherwise not compile.
            return;
        } else if("com.letv.accountauthsdk.get_access_token".equals(intent.getAction())){
            String code = intent.getStringExtra("auth_code_from_app");

            new AccessTokenTask(this, new ResponseCallback() {
                @Override
                public void onResult(int status, String tag, String errorMsg, Object obj) {
                    String from;
                    if (LetvAccountAuthSDK.tokenModule != null) {
                        SdkLog.logInfo("tokenModule callback");
                        AccessTokenState tokenModule = LetvAccountAuthSDK.tokenModule;
                        // A null obj casts to null without error, so the re == null test below
                        // also covers status 0 arriving with no response object.
                        AccessTokenResponse re = (AccessTokenResponse) obj;
                        String response = "";
                        // Any nonzero status or missing response counts as a failure. errorMsg
                        // holds the server code string, which getErrorCode maps (for example
                        // "1006" to 20105), and the uid and tokens are passed as empty strings.
                        if (status != AuthSDKErrorCode.RESPONSE_NO_ERROR ||
                                re == null) {
                            if (tokenModule.accessTokenCallback != null) {
                                SdkLog.logInfo("==mGetAccessTokenCallback===SDK_ERROR=========="+errorMsg+"==");
                                tokenModule.accessTokenCallback.onAccessTokenGot(AuthSDKErrorCode.getErrorCode(errorMsg),
                                        "", "", "");
                            } else {
                                SdkLog.logInfo("==mGetAccessTokenCallback==status wrong=====callback null==");
                            }
                        } else {
                            // The result is cast to String and is used only for the log line
                            // below.
                            response = (String) re.getResult();
                            if (tokenModule.accessTokenCallback != null) {
                                SdkLog.logInfo("==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                tokenModule.accessTokenCallback.onAccessTokenGot(AuthSDKErrorCode.RESPONSE_NO_ERROR,
                                        re.getUid(), re.getAccessToken(), re.getRefreshToken());
                            } else {
                                SdkLog.logInfo("==mGetAccessTokenCallback==is null=======");
                            }
                        }
                        from = "accesstoken: code = " + status + ";; msg = " + tag + ";; errorCode = " + errorMsg + ";; object = " + response;
                    } else {
                        from = "tokenModule is null";
                    }
                    SdkLog.logInfo(from);
                }
            }).execute2(new AccessTokenParams(LetvAccountAuthSDK.appid,LetvAccountAuthSDK.appsecret,code));
            from ="====getAccessToken========code==***";
        } else if("com.letv.accountauthsdk.refresh_token".equals(intent.getAction())) {
            String code = intent.getStringExtra("refresh_token_from_app");
            String uid = intent.getStringExtra("uid_from_app");
            new RefreshTokenTask(this, new ResponseCallback() {
                @Override
                public void onResult(int status, String tag, String errorMsg, Object obj) {
                    String from;
                    if(LetvAccountAuthSDK.refreshTokenModule != null) {
                        SdkLog.logInfo("refreshTokenModule callback");
                        RefreshTokenState refreshTokenModule = LetvAccountAuthSDK.refreshTokenModule;
                        // Handled like the access-token response, but against refreshTokenModule,
                        // whose accessTokenCallback receives the new uid and tokens.
                        RefreshTokenResponse re = (RefreshTokenResponse)obj;
                        String response = "";
                        if(status != AuthSDKErrorCode.RESPONSE_NO_ERROR ||
                                re == null) {
                            if(refreshTokenModule.accessTokenCallback != null) {
                                SdkLog.logInfo("==mGetAccessTokenCallback===SDK_ERROR=========="+errorMsg+"==");
                                refreshTokenModule.accessTokenCallback.onAccessTokenGot(AuthSDKErrorCode.getErrorCode(errorMsg), "", "", "");
                            }else{
                                SdkLog.logInfo("==mGetAccessTokenCallback==status wrong=====callback null==");
                            }
                        } else {
                            response = (String) re.getResult();
                            if(refreshTokenModule.accessTokenCallback != null) {
                                SdkLog.logInfo("==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                refreshTokenModule.accessTokenCallback.onAccessTokenGot(AuthSDKErrorCode.RESPONSE_NO_ERROR, re.getUid(),re.getAccessToken(),re.getRefreshToken());
                            }else{
                                SdkLog.logInfo("==mGetAccessTokenCallback==is null=======");
                            }
                        }
                        from = "accesstoken: code = " + status + ";; msg = " + tag + ";; errorCode = " + errorMsg + ";; object = " + response;
                    } else {
                        from = "refreshTokenModule is null";
                    }
                    SdkLog.logInfo(from);
                }
            }).execute2(new RefreshTokenParams(LetvAccountAuthSDK.appid,code,uid));
            // The refresh token is masked and only the uid appears in clear.
            from ="====refreshToken====***====uid=="+uid;
        } else if("com.letv.accountauthsdk.get_user_info".equals(intent.getAction())) {
            String uid = intent.getStringExtra("uid_from_app");
            String code = intent.getStringExtra("access_token_from_app");
            String refreshToken = intent.getStringExtra("refresh_token_from_app");
            UserInfoRequest userInfoRequest = new UserInfoRequest(this, new ResponseCallback() {
                @Override
                public void onResult(int status, String tag, String errorMsg, Object obj) {
                    // The raw status, tag, message and response object go straight to
                    // handleUserInfoResponse, which decides what they mean.
                    if(LetvAccountAuthSDK.userInfoModule != null) {
                        SdkLog.logInfo("userInfoMudule callback");
                        LetvAccountAuthSDK.userInfoModule.handleUserInfoResponse(status,tag,errorMsg,(UserInfoResponse)obj);
                    }else{
                        SdkLog.logInfo("userInfoMudule is null");
                    }
                }
            });
            userInfoRequest.execute2(new UserInfoParams(LetvAccountAuthSDK.appid,uid,code));
            from = "====getUserBasicInfo========uid=="+uid+"====accessToken==***====refreshToken==***";

        }else if("com.letv.accountauthsdk.get_user_top_info".equals(intent.getAction())) {
            String uid = intent.getStringExtra("uid_from_app");
            String code = intent.getStringExtra("access_token_from_app");
            String refreshToken = intent.getStringExtra("refresh_token_from_app");
            UserTopInfoRequest userTopInfoRequest = new UserTopInfoRequest(this, new ResponseCallback() {
                @Override
                public void onResult(int status, String tag, String errorMsg, Object obj) {
                    if(LetvAccountAuthSDK.userInfoModule != null) {
                        SdkLog.logInfo("userTopInfoMudule callback");
                        // Top-info results go to the same handleUserInfoResponse as basic info,
                        // cast to UserTopInfoResponse instead, so userInfoModule receives both
                        // kinds of response through one entry point.
                        LetvAccountAuthSDK.userInfoModule.handleUserInfoResponse(status,tag,errorMsg,(UserTopInfoResponse)obj);
                    }else{
                        SdkLog.logInfo("userTopInfoMudule is null");
                    }
                }
            });
            userTopInfoRequest.execute2(new UserTopInfoParams(LetvAccountAuthSDK.appid,uid,code));
            from = "====getUserTopInfo========uid=="+uid+"====accessToken==***====refreshToken==***";

        }else{
            return;
        }
        SdkLog.logInfo(from);
    }
}
