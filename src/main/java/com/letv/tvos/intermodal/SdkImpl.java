/*
 * Drives the SDK flows: initialization, login, VIP status queries and payment. The VIP and payment
 * flows first test network availability. Every flow then asks LeLoginSdk.checkLogin and branches
 * inside the callback: a logged-in user goes straight to PayApi or to the login callback, and
 * otherwise a login dialog opens carrying the pending request. The class has no fields, and shared
 * state lives in SdkConfig and in the preferences store that SdkConfig.init creates, which
 * getUserInfo and isLogin read.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.core.utils.ContextProvider;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.LeLoginSdk;
import com.letv.tvos.intermodal.login.activity.LeLoginDialogActivity;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.PayApi;
import com.letv.tvos.intermodal.pay.http.parameter2.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;
import com.letv.tvos.intermodal.resource.ResourceUtils;

/***
 * 具体控制sdk流程的地方
 */
public class SdkImpl {

    public static boolean checkSystemAccountStatus(Context act) {
        return LeLoginSdk.isSystemAccountState(act);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeLoginSdk.handleActivityResult(requestCode, resultCode, data);
    }

    public void login(final Activity act, final LeLoginCallback callback) {
        // A user who is already logged in gets success with the stored user info and sees no UI. A
        // null callback is skipped on that branch but is passed unchanged to LeLoginSdk.login on
        // the other.
        checkLoginStatus(act, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean ifLogin, UserInfo userInfo) {
                if (ifLogin) {
                    if (callback != null) {
                        callback.onLeLoginSuccess(userInfo);
                    }
                } else {
                    LeLoginSdk.login(act, callback);
                }
            }
        });
    }

    /**
     * 初始化sdk
     * @param context
     */
    public void init(Context context) {
        // ResourceUtils.init still runs when SdkConfig.init rejects missing keys, so resource
        // lookups work even if configuration did not complete.
        ContextProvider.initIfNotInited(context);
        SdkConfig.init(context);
        ResourceUtils.init(context);
    }

    public void init(Context context, String appId, String appKey) {
        ContextProvider.initIfNotInited(context);
        SdkConfig.init(context, appId, appKey);
        ResourceUtils.init(context);
    }

    /**
     * 检查是否已经登录，结果通过回调返回
     * @param context
     * @param listener
     */
    public void checkLoginStatus(final Context context, final LeCheckLoginCallback listener) {
        LeLoginSdk.checkLogin(context, listener);
    }

    /**
     * 获取是否是VIP
     * @param context
     * @param listener
     */
    public void getLeVipStatus(final Context context, final OnLeVipListener listener) {
        // With no network, a short toast is shown and the method returns without calling the
        // listener, so the caller gets no callback in that case.
        if (!NetWorkTypeUtils.isNetAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        /**判断用户是否登录，如果已经登录取出用户信息，如果没有登录需要先调用登录接口**/
        checkLoginStatus(context, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean ifLogin, UserInfo userInfo) {
                if (ifLogin) {
                    PayApi.getInstance().queryVipStatus(context, listener);
                } else {
                    // When the user is not logged in, the listener goes into the login dialog
                    // instead of being used for a query here.
                    LeLoginDialogActivity.openForVip(context, listener);
                }
            }
        });
    }

    /**
     * 获取当前用户的用户信息
     * @return
     */
    public UserInfo getUserInfo() {
        // The "user_info" key holds the user as JSON, which Gson parses into a UserInfo.
        String userInfoStr = SharedPreferencesManager.getString("user_info", null);
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(userInfoStr, UserInfo.class);
        return userInfo;
    }

    /**
     * true 登录，
     * false未登录
     * @return
     */
    public boolean isLogin() {
        // Defaults to false when the "login_status" key has never been written.
        boolean isLogin = SharedPreferencesManager.getBoolean("login_status", false);
        return isLogin;
    }

    /**
     * 调起支付
     * @param context
     * @param outTradeNo
     * @param payLeId
     * @param productName
     * @param productDescription
     * @param productPrice
     * @param customParam 自定义remark参数
     * @param listener
     */
    public void payCp(final Context context, final String outTradeNo, final String payLeId,
                      final String productName, final String productDescription,
                      final int productPrice, final String customParam, final OnLePayListener listener) {
        // As in getLeVipStatus, the listener receives nothing when this toast path returns early.
        if (!NetWorkTypeUtils.isNetAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        checkLoginStatus(context, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean ifLogin, UserInfo userInfo) {
                // The order parameter is built before branching, so the same request, including
                // customParam, reaches either PayApi.pay directly or the login dialog, which
                // receives it for the pending payment.
                CpCreateOrderParameter parameter = new CpCreateOrderParameter(outTradeNo, payLeId, productName, productDescription, productPrice);
                parameter.setCustomParam(customParam);
                if (ifLogin) {
                    PayApi.getInstance().pay(context, parameter, listener);
                } else {
                    LeLoginDialogActivity.openForPay(context, parameter, listener);
                }
            }
        });
    }

    /**
     * Sets SdkConfig's debug flag and the HTTP logging switches together.
     */
    public void setDebug(boolean debug) {
        SdkConfig.setDebug(debug);
    }
}
