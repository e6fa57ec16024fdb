/*
 * Stand-in for the Letv system-account provider (authority com.letv.account.userinfo) of the TV's
 * account app, which com.letv.commons and the account auth SDK read. It holds the one signed-in account:
 * insert signs an account in (columns uid, login_name, bean, password, token, nick_name, dead_line), delete
 * signs it out, query returns its row (no row when nobody is signed in).
 * For the account auth SDK it also issues auth codes: on the call "request_authcode" (arg: the app id) it
 * hands the signed-in account over to the SSO server (POST /oauthopen/authorize at the System property
 * letv.sso.url), keeps the code (query of path authcode: columns authcode, appid) and answers with the
 * broadcast com.letv.account_send_authcode, or com.quadatec.login.failed when there is no account or the
 * server refuses.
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

public class UserInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.letv.account.userinfo";
    private static final String[] COLUMNS = {"uid", "login_name", "bean", "password", "token", "nick_name", "dead_line"};

    private ContentValues account;
    private String authCode = "";
    private String authAppId = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("authcode".equals(uri.getLastPathSegment())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"authcode", "appid"});
            cursor.addRow(new Object[]{authCode, authAppId});
            return cursor;
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        if (account != null) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = account.getAsString(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        account = new ContentValues(values);
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = account == null ? 0 : 1;
        account = null;
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (account == null) {
            return 0;
        }
        account.putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, final String appId, Bundle extras) {
        if ("request_authcode".equals(method)) {
            final ContentValues signedIn;
            synchronized (this) {
                signedIn = account == null ? null : new ContentValues(account);
            }
            new Thread() {
                @Override
                public void run() {
                    authorize(appId, signedIn);
                }
            }.start();
        }
        return null;
    }

    private void authorize(String appId, ContentValues signedIn) {
        String code = null;
        if (signedIn != null) {
            try {
                String body = "client_id=" + URLEncoder.encode(appId, "UTF-8")
                        + "&uid=" + URLEncoder.encode(signedIn.getAsString("uid"), "UTF-8")
                        + "&nickname=" + URLEncoder.encode(String.valueOf(signedIn.getAsString("nick_name")), "UTF-8");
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
            synchronized (this) {
                authCode = code;
                authAppId = appId;
            }
            intent = new Intent("com.letv.account_send_authcode").putExtra("com.letv.authcode_success", true);
        } else {
            intent = new Intent("com.quadatec.login.failed").putExtra("errorCode", signedIn == null ? 20109 : 20104);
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
}
