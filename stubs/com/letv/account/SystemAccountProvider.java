/*
 * Stand-in for the TV's Letv system account app, as the account auth SDK sees it: the provider
 * content://com.letv.account.userinfo with the account signed in on the TV (path com.letv: uid, token,
 * nick_name) and the last auth code it issued (path authcode: authcode, appid). On the call
 * "request_authcode" it hands the signed-in account over to the SSO server (POST /oauthopen/authorize
 * at the System property letv.sso.url) and answers with the broadcast com.letv.account_send_authcode,
 * or com.quadatec.login.failed when there is no account or the server refuses.
 * signIn/signOut stand for the user signing in or out in the TV's settings.
 */
package com.letv.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class SystemAccountProvider extends ContentProvider {

    private static String uid;
    private static String nickname;
    private static String token;
    private static String authCode = "";
    private static String authAppId = "";

    public static synchronized void signIn(String uid, String nickname) {
        SystemAccountProvider.uid = uid;
        SystemAccountProvider.nickname = nickname;
        SystemAccountProvider.token = UUID.randomUUID().toString();
    }

    public static synchronized void signOut() {
        uid = nickname = token = null;
        authCode = authAppId = "";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        synchronized (SystemAccountProvider.class) {
            return query(uri);
        }
    }

    private static Cursor query(Uri uri) {
        if ("authcode".equals(uri.getLastPathSegment())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"authcode", "appid"});
            cursor.addRow(new Object[]{authCode, authAppId});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"uid", "login_name", "token", "nick_name"});
        if (uid != null) {
            cursor.addRow(new Object[]{uid, uid, token, nickname});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, final String appId, Bundle extras) {
        if ("request_authcode".equals(method)) {
            new Thread() {
                @Override
                public void run() {
                    authorize(appId);
                }
            }.start();
        }
        return null;
    }

    private void authorize(String appId) {
        String code = null;
        String accountUid;
        String accountName;
        synchronized (SystemAccountProvider.class) {
            accountUid = uid;
            accountName = nickname;
        }
        if (accountUid != null) {
            try {
                String body = "client_id=" + URLEncoder.encode(appId, "UTF-8") + "&uid=" + URLEncoder.encode(accountUid, "UTF-8")
                        + "&nickname=" + URLEncoder.encode(accountName, "UTF-8");
                JSONObject reply = new JSONObject(post(System.getProperty("letv.sso.url") + "/oauthopen/authorize", body));
                if (reply.optInt("status") == 1) {
                    code = reply.getJSONObject("result").getString("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final Intent intent;
        if (code != null) {
            synchronized (SystemAccountProvider.class) {
                authCode = code;
                authAppId = appId;
            }
            intent = new Intent("com.letv.account_send_authcode").putExtra("com.letv.authcode_success", true);
        } else {
            intent = new Intent("com.quadatec.login.failed").putExtra("errorCode", accountUid == null ? 20109 : 20104);
        }
        intent.putExtra("authsdk_app_id", appId);
        final Context context = getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        connection.disconnect();
        return buffer.toString("UTF-8");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
