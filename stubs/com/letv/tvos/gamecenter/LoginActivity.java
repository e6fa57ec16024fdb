/*
 * Stand-in for the sign-in page of the Letv "Super Game Hall" app (com.letv.tvos.gamecenter, action
 * com.letv.gamecenter.login) that the old Letv SDK starts for a result. It signs in with the TV's system
 * account (read from the account provider, content://com.letv.account.userinfo): RESULT_OK with the account
 * as JSON when one is signed in, otherwise RESULT_CANCELED with a failure message.
 */
package com.letv.tvos.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.letv.tvos.sdk.account.constant.ConstValues;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        Cursor cursor = getContentResolver().query(Uri.parse("content://com.letv.account.userinfo/com.letv"),
                new String[]{"uid", "login_name", "token", "nick_name"}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(2) != null) {
                JSONObject extra = new JSONObject().put("nickname", cursor.getString(3));
                JSONObject account = new JSONObject()
                        .put("ssoUid", Long.parseLong(cursor.getString(0)))
                        .put("username", cursor.getString(1))
                        .put("access_token", cursor.getString(2))
                        .put("token_type", "bearer")
                        .put("extra", extra);
                result.putExtra(ConstValues.INTENT_EXTRA_KEY_RESULT_STRING, account.toString());
                setResult(RESULT_OK, result);
            } else {
                result.putExtra(ConstValues.INTENT_EXTRA_KEY_FAILED_MSG, "请先登录系统账号");
                setResult(RESULT_CANCELED, result);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        finish();
    }
}
