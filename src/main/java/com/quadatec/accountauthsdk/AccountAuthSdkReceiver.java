/*
 * Handles broadcasts that carry the result of an auth-code request and hands it to the SDK's code
 * module. The target app id comes from the intent extra, or from AccountProvider when that extra
 * is empty. Only when it matches LetvAccountAuthSDK.appid, ignoring case, does the receiver close
 * the auth page by broadcast and dispatch by action. The auth code itself always comes from
 * AccountProvider, never from the intent.
 */
package com.quadatec.accountauthsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sdk.letv.log.SdkLog;

public class AccountAuthSdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAppId = intent.getStringExtra("authsdk_app_id");
        SdkLog.logInfo("Receive broadcast from tv. authsdk_app_id in intent:" + intentAppId);
        // info[0] is the auth code and info[1] a fallback app id; both are read before the app-id
        // check, so this lookup runs even for broadcasts meant for another app.
        String[] info = AccountProvider.getAuthCodeAndAppId(context);
        String code = info[0];
        String myAppId = intentAppId;
        if (TextUtils.isEmpty(intentAppId)) {
            myAppId = info[1];
            SdkLog.logInfo("Receive broadcast from tv. authsdk_app_id in context:" + myAppId);
        }

        // A broadcast whose app id is empty or different is only logged and otherwise ignored.
        if (!TextUtils.isEmpty(myAppId) && myAppId.equalsIgnoreCase(LetvAccountAuthSDK.appid)) {
            GetUserInfoService.sendCloseAuthBroadcast(context);
            SdkLog.logInfo("In receiver close system app auth page.");
            String action = intent.getAction();
            SdkLog.logInfo("Receive broadcast from tv. aciton:" + action);
            // 获取authcode的回调
            if ("com.letv.account_send_authcode".equals(action)) {
                // A missing success extra counts as success and a missing error code as -1, so a
                // bare send_authcode broadcast dispatches the stored code as a success.
                boolean success = intent.getBooleanExtra("com.letv.authcode_success", true);
                int errorCode = intent.getIntExtra("com.letv.authcode_errorcode", -1);
                SdkLog.logInfo("Receive--success:" + success + "--errorCode:" + errorCode + "--code:***");
                if(LetvAccountAuthSDK.codeModule != null){
                    LetvAccountAuthSDK.codeModule.dispatchAuthCode(success,errorCode,code,context);
                }else{
                    SdkLog.logInfo("codeModule========null========");
                }
            } else if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                // 取消了authcode或者登录失败回调
                int errorCode = intent.getIntExtra("errorCode", -1);
                // Cancel and failure both dispatch with success false and the intent's errorCode,
                // while still passing along the stored code.
                if(LetvAccountAuthSDK.codeModule != null){
                    LetvAccountAuthSDK.codeModule.dispatchAuthCode(false,errorCode,code,context);
                }else{
                    SdkLog.logInfo("codeModule========null========");
                }
            } else  if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                // 取消了authcode或者登录失败回调
                int errorCode = intent.getIntExtra("errorCode", -1);
                if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
                    LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(errorCode, "");
                } else if (LetvAccountAuthSDK.mGetAccessTokenCallback != null) {
                    LetvAccountAuthSDK.mGetAccessTokenCallback.onAccessTokenGot(errorCode, "", "", "");
                }

            }
        } else {
            SdkLog.logPair("AccountAuthSdkReceiver1.5.0", "otherAPPID");
        }
    }

}
