/*
 * Carries out the account interface. init keeps the application context once, binds an
 * AccountManager to it, listens for a logout broadcast and initializes PaySdk. login starts the
 * game center's login activity, and onActivityResult parses the returned JSON into an AccountInfo,
 * saves it and notifies the listener stored by the last login call. Payment, VIP and recharge
 * calls are passed on to PaySdk, while VIP state and picture ads are fetched through NetManager.
 * quitSdk undoes init, so init must come before login and quitSdk comes last.
 */
package com.letv.tvos.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.commons.utils.AppUtil;
import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.model.NoSkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.sdk.account.AccountManager;
import com.letv.tvos.sdk.account.BackCallBackListener;
import com.letv.tvos.sdk.account.CallBackListener;
import com.letv.tvos.sdk.account.LetvAccountInterface;
import com.letv.tvos.sdk.account.LoginCallBackListener;
import com.letv.tvos.sdk.account.PicAdType;
import com.letv.tvos.sdk.account.constant.ConstValues;
import com.letv.tvos.sdk.account.constant.ShareProfencesKeys;
import com.letv.tvos.sdk.account.model.AccountInfo;
import com.letv.tvos.sdk.account.model.EnterQuitAd;
import com.letv.tvos.sdk.account.model.VipState;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 旧版乐视 SDK 的实现：经超级游戏大厅登录，账号保存在本地；支付、会员、乐币交给支付 SDK。
 */
class LetvSdkImple implements LetvAccountInterface {
    private Context context;
    /**
     * Until init runs, this context-less manager makes checkIsLogin return false and
     * getAccountInfo return null instead of meeting a null field.
     */
    private AccountManager accountManager = new AccountManager(null);
    private LoginCallBackListener loginListener;
    /**
     * A logout broadcast clears the saved account and calls onLogout on the last login listener,
     * if there is one.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logout();
        }
    };

    @Override
    public void init(Context application) {
        init(application, null);
    }

    /** bizId 为支付的 appKey，为空时取 AndroidManifest 中的配置 */
    public void init(Context application, String bizId) {
        // Only the first init after construction or quitSdk binds the context and registers the
        // receiver, which matches the single unregister in quitSdk, and later calls only
        // initialize PaySdk again.
        if (context == null) {
            // The application context is kept, not the caller's, so this long-lived field never
            // holds an activity.
            context = application.getApplicationContext();
            accountManager = new AccountManager(context);
            context.registerReceiver(logoutReceiver, new IntentFilter(ConstValues.ACTION_LOGOUT_EVENT));
        }
        if (TextUtils.isEmpty(bizId)) {
            PaySdk.init(context);
        } else {
            PaySdk.init(context, bizId);
        }
    }

    /**
     * The debug flag is set before init runs.
     */
    public void initDebug(Context application, boolean isDebug) {
        setDebug(isDebug);
        init(application);
    }

    public void initDebug(Context application, boolean isDebug, String bizId) {
        setDebug(isDebug);
        init(application, bizId);
    }

    @Override
    public void setDebug(boolean debug) {
        PaySdk.setDebug(debug);
    }

    public void quitSdk() {
        PaySdk.quit();
        if (context != null) {
            // Setting context to null lets a later init take the first-time branch again.
            // accountManager keeps its preferences, so the saved account survives.
            context.unregisterReceiver(logoutReceiver);
            context = null;
        }
        loginListener = null;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    @Override
    public boolean checkIsLogin() {
        return accountManager.isLoggedIn();
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountManager.getAccountInfo();
    }

    /** 拉起超级游戏大厅的登录页，结果在 onActivityResult 中返回 */
    @Override
    public boolean login(Activity activity, LoginCallBackListener listener) {
        // The listener is stored first so that each early failure below reaches it, and each login
        // call replaces it, so only the latest caller gets results.
        loginListener = listener;
        if (context == null) {
            failLogin(ConstValues.RESULT_STATE_NOT_INIT, ConstValues.NOT_INIT_MSG);
            return false;
        }
        // The checks run in order: not initialized, then game center missing (a negative version
        // code), then game center too old, then no network. Each one calls onFailed and returns
        // false without starting anything.
        int versionCode = AppUtil.getVersionCode(activity, ConstValues.GAME_CENTER_PCK_NAME);
        if (versionCode < 0) {
            failLogin(ConstValues.RESULT_STATE_UNKNOW, ConstValues.INSTALL_GC_MSG);
            return false;
        }
        if (versionCode < ConstValues.GAME_CENTER_MIN_VERCODE) {
            failLogin(ConstValues.RESULT_STATE_UNKNOW, ConstValues.UPDATE_GC_MSG);
            return false;
        }
        if (!DeviceUtil.isNetDeviceAvailable(activity)) {
            failLogin(ConstValues.RESULT_STATE_NETWORK_ERROE, ConstValues.RESULT_STATE_NETWORK_MSG);
            return false;
        }
        Intent intent = new Intent(ConstValues.GET_LOGIN_TOKEN_ACTION);
        // Setting the package makes only the game center app handle the action.
        intent.setPackage(ConstValues.GAME_CENTER_PCK_NAME);
        activity.startActivityForResult(intent, ConstValues.REQUEST_CODE_FOR_LOGIN);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a host activity can pass every result
        // through here.
        if (requestCode != ConstValues.REQUEST_CODE_FOR_LOGIN) {
            return;
        }
        String result = data == null ? null : data.getStringExtra(ConstValues.INTENT_EXTRA_KEY_RESULT_STRING);
        // Success needs both RESULT_OK and a non-empty JSON string. Otherwise a failure-message
        // extra is reported with the unknown code, and any other case, such as a cancelled
        // activity with no data, counts as the user giving up.
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(result)) {
            // Gson throws on malformed JSON, and it is not caught here, so nothing is saved and no
            // listener is called.
            AccountInfo accountInfo = new Gson().fromJson(result, AccountInfo.class);
            accountManager.save(accountInfo);
            if (loginListener != null) {
                loginListener.onSuccess(accountInfo);
            }
        } else if (data != null && data.hasExtra(ConstValues.INTENT_EXTRA_KEY_FAILED_MSG)) {
            failLogin(ConstValues.RESULT_STATE_UNKNOW, data.getStringExtra(ConstValues.INTENT_EXTRA_KEY_FAILED_MSG));
        } else {
            failLogin(ConstValues.LOGIN_STATE_USER_GIVE_UP, null);
        }
    }

    /**
     * Without a listener the failure is simply dropped.
     */
    private void failLogin(int code, String message) {
        if (loginListener != null) {
            loginListener.onFailed(code, message);
        }
    }

    @Override
    public void logout() {
        // The saved account is cleared even when nobody is logged in, and onLogout still fires.
        accountManager.clear();
        if (loginListener != null) {
            loginListener.onLogout();
        }
    }

    public void paySku(Activity activity, SkuParamsModel params, OnLePayListener listener) {
        // Each of the three pay methods reaches the PaySdk.pay overload chosen by the type of its
        // parameter model.
        PaySdk.pay(activity, params, listener);
    }

    public void payNoSku(Activity activity, NoSkuParamsModel params, OnLePayListener listener) {
        PaySdk.pay(activity, params, listener);
    }

    public void buyVip(Activity activity, VipParamsModel params, OnLePayListener listener) {
        PaySdk.pay(activity, params, listener);
    }

    public void rechargeLeCoin(Activity activity) {
        PaySdk.recharge(activity);
    }

    @Override
    public void isVip(String userId, String token, final CallBackListener<VipState> isVipListener) {
        // isVipListener must not be null, because both outcomes call it directly.
        NetManager.getInstance().doRequest(UrlSet.getVipStateUrl(userId, token),
                new RequestHttpCallback<VipState>(VipState.class) {
                    @Override
                    public void responseSuccess(VipState state) {
                        isVipListener.onSuccess(state);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        isVipListener.onFailed(code, message);
                    }
                });
    }

    /** 取广告；有图且未到展示次数时全屏展示，关闭后回调；否则直接回调 */
    @Override
    public void enterPicAd(final Activity activity, final BackCallBackListener listener, PicAdType adType) {
        // startApp ads use the enter counter, and every other ad type shares the quit counter.
        final String adKey = adType == PicAdType.startApp ? ShareProfencesKeys.ENTER_AD_KEY : ShareProfencesKeys.QUIT_AD_KEY;
        NetManager.getInstance().doRequest(UrlSet.getPicAdUrl(adType.name()),
                new RequestHttpCallback<EnterQuitAd>(EnterQuitAd.class) {
                    @Override
                    public void responseSuccess(EnterQuitAd ad) {
                        int shown = accountManager.getAdShownTimes(adKey);
                        // Any of these conditions ends the flow at once with onBack. For example,
                        // with showTimes 3 and shown 3 the ad is skipped, while with shown 2 the
                        // counter becomes 3 and the ad is shown.
                        if (ad == null || TextUtils.isEmpty(ad.pic) || shown >= ad.showTimes || activity.isFinishing()) {
                            listener.onBack();
                            return;
                        }
                        // The counter goes up before display, so an ad counts as shown even if it
                        // is closed at once.
                        accountManager.setAdShownTimes(adKey, shown + 1);
                        showPicAd(activity, ad, listener);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failed request still calls onBack, so the caller always gets to
                        // continue.
                        listener.onBack();
                    }
                });
    }

    /**
     * Shows the ad picture stretched across a full-screen dialog. Both the 3000 ms auto close and
     * a user close, such as the Back key, go through dismiss, so onBack runs once.
     */
    private static void showPicAd(Activity activity, EnterQuitAd ad, final BackCallBackListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.setContentView(image);
        // If ImageLoader was never initialized, the dialog still shows, blank, for the full delay.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ad.pic, image);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onBack();
            }
        });
        dialog.show();
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips a second dismiss when the user has already closed the
                // dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3000);
    }
}
