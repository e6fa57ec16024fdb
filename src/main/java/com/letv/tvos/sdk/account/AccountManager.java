/*
 * Stores the logged-in AccountInfo as Gson JSON in a private SharedPreferences file, along with
 * per-ad display counters in the same file. Being logged in means simply that the stored JSON
 * exists.
 */
package com.letv.tvos.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.letv.tvos.sdk.account.constant.ShareProfencesKeys;
import com.letv.tvos.sdk.account.model.AccountInfo;

/** 保存登录后的账号信息 */
public class AccountManager {
    private static final String PREFS_NAME = "letv_sdk_account";

    /**
     * This is null when the manager was built without a context. save, clear and the ad counters
     * need an instance that was built with one.
     */
    private SharedPreferences prefs;

    /** context 为空（SDK 未初始化）时没有账号 */
    public AccountManager(Context context) {
        if (context != null) {
            // The application context is used, so the manager never keeps an activity.
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public boolean isLoggedIn() {
        return getAccountInfo() != null;
    }

    public AccountInfo getAccountInfo() {
        String json = prefs == null ? null : prefs.getString(ShareProfencesKeys.ACCOUNTINFO_KEY, null);
        return json == null ? null : new Gson().fromJson(json, AccountInfo.class);
    }

    public void save(AccountInfo accountInfo) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAccountInfo right after save already sees the new account.
        prefs.edit().putString(ShareProfencesKeys.ACCOUNTINFO_KEY, new Gson().toJson(accountInfo)).apply();
    }

    public void clear() {
        prefs.edit().remove(ShareProfencesKeys.ACCOUNTINFO_KEY).apply();
    }

    /** 开机/退出广告已展示的次数 */
    public int getAdShownTimes(String adKey) {
        // A counter that was never set reads as 0.
        return prefs.getInt(adKey, 0);
    }

    public void setAdShownTimes(String adKey, int times) {
        prefs.edit().putInt(adKey, times).apply();
    }
}
