/*
 * Runs the account login and login-check flows against the account auth SDK and keeps the result
 * in shared preferences, as Gson JSON under user_info plus a login_status flag. login first asks
 * the SDK for a token and then for the user profile, while checkLogin re-verifies the stored uid.
 * SDK answers arrive in the callback fields, which post to the UI thread, update preferences and
 * then call whichever listener the last login or checkLogin call stored on this singleton.
 * handleActivityResult is a separate path that turns LeLoginActivity's result intent into a call
 * on the listener kept by LeLoginSdk.
 */
package com.letv.tvos.intermodal.login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.core.log.Logger;
import com.letv.core.utils.HandlerUtils;
import com.letv.core.utils.LetvManagerUtil;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.LoginCode;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.resource.ResourceUtils;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import java.util.HashMap;

public class LeLoginManager {

    private static volatile LeLoginManager instance;
    private static final Logger LOG = new Logger("LeLogin");

    private LeCheckLoginCallback checkLoginCallback;
    private LeLoginCallback loginCallback;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static LeLoginManager getInstance() {
        if (instance == null) {
            synchronized (LeLoginManager.class) {
                if (instance == null) {
                    instance = new LeLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Final step of login, where code 0 means the profile came back. The work is posted to the UI
     * thread so the preference writes and the listener run there. On failure both keys are
     * cleared, so a later checkLogin reports logged out.
     */
    private LetvAccountAuthSDK.GetUserInfoCallback loginUserInfoCallback = new LetvAccountAuthSDK.GetUserInfoCallback() {
        @Override
        public void onUserInfoGot(final int code, final HashMap<String, Object> map) {
            HandlerUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        LOG.info("登录成功");
                        UserInfo userInfo = parseUserInfo(map);
                        // A null or empty map gives null info: nothing is stored, yet success is
                        // still reported, with null.
                        if (userInfo != null) {
                            SharedPreferencesManager.putString("user_info", new Gson().toJson(userInfo));
                            SharedPreferencesManager.putBoolean("login_status", true);
                        }
                        if (loginCallback != null) {
                            loginCallback.onLeLoginSuccess(userInfo);
                        }
                    } else {
                        LOG.error("登录失败：" + code + ":" + LoginCode.getMessage(code));
                        SharedPreferencesManager.putString("user_info", null);
                        SharedPreferencesManager.putBoolean("login_status", false);
                        if (loginCallback != null) {
                            loginCallback.onLeLoginFailure(code, LoginCode.getMessage(code));
                        }
                    }
                }
            });
        }
    };
    /**
     * Answer to checkLogin. Success only sets login_status and passes freshly parsed info, leaving
     * the stored user_info JSON as it was. Any other code clears both keys and reports false with
     * null.
     */
    private LetvAccountAuthSDK.GetUserInfoCallback checkUserInfoCallback = new LetvAccountAuthSDK.GetUserInfoCallback() {
        @Override
        public void onUserInfoGot(final int code, final HashMap<String, Object> map) {
            HandlerUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        SharedPreferencesManager.putBoolean("login_status", true);
                        if (checkLoginCallback != null) {
                            checkLoginCallback.onCheckLogin(true, parseUserInfo(map));
                        }
                    } else {
                        SharedPreferencesManager.putString("user_info", null);
                        SharedPreferencesManager.putBoolean("login_status", false);
                        if (checkLoginCallback != null) {
                            checkLoginCallback.onCheckLogin(false, null);
                        }
                    }
                }
            });
        }
    };

    /**
     * Copies profile fields out of the SDK map. String.valueOf turns a missing key into the text
     * "null", not a null field. The method returns null only when the map itself is null or empty.
     */
    private UserInfo parseUserInfo(HashMap<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(String.valueOf(map.get("letv_uid")));
            userInfo.setNickName(String.valueOf(map.get("nickname")));
            userInfo.setAccessToken(String.valueOf(map.get("access_token")));
            userInfo.setHead50(String.valueOf(map.get("file_50*50")));
            userInfo.setHead70(String.valueOf(map.get("file_70*70")));
            userInfo.setHead200(String.valueOf(map.get("file_200*200")));
            userInfo.setHead300(String.valueOf(map.get("file_300*300")));
            return userInfo;
        }
        return null;
    }

    // Result of LeLoginActivity: request code 10, result 11 = success, 12 = failure
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code belongs to the host and is ignored, so a host can forward every
        // result here.
        if (requestCode != 10) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 11: {
                UserInfo userInfo = null;
                if (data.getSerializableExtra("user_info") != null) {
                    userInfo = (UserInfo) data.getSerializableExtra("user_info");
                }
                LOG.info("onActivityResult：登录成功：" + userInfo);
                // The listener comes from LeLoginSdk, not from this class's loginCallback, which
                // during this flow holds LeLoginActivity itself.
                if (LeLoginSdk.getLoginCallback() != null) {
                    LeLoginSdk.getLoginCallback().onLeLoginSuccess(userInfo);
                }
                break;
            }
            case 12: {
                // A failure intent without error_code reports 10001.
                int code = data.getIntExtra("error_code", 10001);
                String errorMessage = data.getStringExtra("error_message");
                LOG.info("onActivityResult：登录失败    code：" + code + "  errorMsg：" + errorMessage);
                if (LeLoginSdk.getLoginCallback() != null) {
                    LeLoginSdk.getLoginCallback().onLeLoginFailure(code, errorMessage);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The listener is stored before the init check, so it is replaced even when the call returns
     * early. An uninitialized SDK only shows a toast, and the listener is never called.
     */
    public void checkLogin(final Context context, LeCheckLoginCallback callback) {
        this.checkLoginCallback = callback;
        if (!SdkConfig.isInited()) {
            Toast.makeText(context, ResourceUtils.getStringId("le_init_tips"), Toast.LENGTH_SHORT).show();
            LOG.error("check:please init sdk");
            return;
        }
        String userInfoJson = SharedPreferencesManager.getString("user_info", null);
        // With nothing stored, getString yields null and Gson returns null for null input. That
        // leads to the logged-out answer below without any SDK call.
        UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        if (userInfo == null) {
            LOG.error("check:user info is null");
            if (callback != null) {
                callback.onCheckLogin(false, null);
            }
            return;
        }
        // The result arrives later in checkUserInfoCallback, which reads the checkLoginCallback
        // field set above.
        LetvAccountAuthSDK.getInstance(context).StartCheckAuthAccount(SdkConfig.getAppId(), SdkConfig.getAppKey(), checkUserInfoCallback, userInfo.getUid());
    }

    /**
     * Checks run in order: no network gives 20101 and an empty device model gives 20110, both
     * reported synchronously. An uninitialized SDK only shows a toast.
     */
    public void login(final Context context, final LeLoginCallback callback) {
        this.loginCallback = callback;
        if (!NetWorkTypeUtils.isNetAvailable(context)) {
            if (callback != null) {
                callback.onLeLoginFailure(20101, LoginCode.getMessage(20101));
            }
            return;
        }

        if (StringUtils.equalsNull(LetvManagerUtil.getLetvModel())) {
            if (callback != null) {
                callback.onLeLoginFailure(20110, LoginCode.getMessage(20110));
            }
            return;
        }

        if (!SdkConfig.isInited()) {
            Toast.makeText(context, ResourceUtils.getStringId("le_init_tips"), Toast.LENGTH_SHORT).show();
            LOG.error("login:please init sdk");
            return;
        }

        // The token callback chains straight into GetUserInfo, so only a token failure is handled
        // here. The profile result goes to loginUserInfoCallback, which reports to the
        // loginCallback field; that field holds this callback unless a later login call replaced
        // it.
        LetvAccountAuthSDK.getInstance(context).GetAuthToken(SdkConfig.getAppId(), SdkConfig.getAppKey(), 1, new LetvAccountAuthSDK.GetAccessTokenCallback() {
            @Override
            public void onAccessTokenGot(final int code, final String oid, final String token, String cname) {
                if (code == 0) {
                    LetvAccountAuthSDK.getInstance(context).GetUserInfo(SdkConfig.getAppId(), SdkConfig.getAppKey(), loginUserInfoCallback, oid, token, cname);
                } else {
                    HandlerUtils.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LOG.error("登录失败：" + code + ":" + LoginCode.getMessage(code));
                            SharedPreferencesManager.putString("user_info", null);
                            SharedPreferencesManager.putBoolean("login_status", false);
                            if (callback != null) {
                                callback.onLeLoginFailure(code, LoginCode.getMessage(code));
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isSystemAccountState(Context context) {
        return LetvAccountAuthSDK.getInstance(context).GetSystemAccountState();
    }

}
