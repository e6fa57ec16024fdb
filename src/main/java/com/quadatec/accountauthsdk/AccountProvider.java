package com.quadatec.accountauthsdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import sdk.letv.log.SdkLog;

/*
 * Reads the TV's system account app (content://com.letv.account.userinfo): the signed-in account and the
 * auth code it issued for an app.
 */
public final class AccountProvider {

    private static final Uri ACCOUNT_URI = Uri.parse("content://com.letv.account.userinfo/com.letv");
    private static final Uri AUTH_CODE_URI = Uri.parse("content://com.letv.account.userinfo/authcode");

    /** {auth code, app id} of the last code the account app issued. */
    public static String[] getAuthCodeAndAppId(Context context) {
        return query(context, AUTH_CODE_URI, "authcode", "appid");
    }

    /** uid of the account signed in on the TV, "" when there is none. */
    static String getSystemUid(Context context) {
        String[] account = query(context, ACCOUNT_URI, "uid", "token");
        // The uid counts only when the token is non-empty. Otherwise there is no signed-in
        // account.
        return TextUtils.isEmpty(account[1]) ? "" : account[0];
    }

    /** Asks the account app for an auth code for this app. */
    static void requestAuthCode(Context context, String appId) {
        // The call's result is ignored. The code is read later through getAuthCodeAndAppId.
        context.getContentResolver().call(AUTH_CODE_URI, "request_authcode", appId, null);
    }

    public static String getStringOrEmpty(JSONObject json, String key) {
        // A null json or a missing key gives "".
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * This always returns one entry per column, "" when there is no row or the query throws, so
     * callers can index it without checks.
     */
    private static String[] query(Context context, Uri uri, String... columns) {
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < columns.length; i++) {
                    // A column missing from the cursor makes this read throw. The catch then
                    // returns the values filled so far.
                    values[i] = cursor.getString(cursor.getColumnIndex(columns[i]));
                }
            }
        } catch (Exception e) {
            SdkLog.logInfo("query " + uri + " failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return values;
    }
}
