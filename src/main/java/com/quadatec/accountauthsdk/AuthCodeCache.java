package com.quadatec.accountauthsdk;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * The last auth code that arrived with no callback waiting, and the SDK's preferences.
 */
public final class AuthCodeCache {

    private static final AuthCodeCache INSTANCE = new AuthCodeCache();

    /**
     * Holds at most one code; storing another replaces the one before.
     */
    public AuthCodeBean cachedCode;

    public static AuthCodeCache getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Fixed name and MODE_PRIVATE, so every call opens the same file, readable only by this
        // app.
        return context.getSharedPreferences("letv_account_auth_sdk", Context.MODE_PRIVATE);
    }
}
