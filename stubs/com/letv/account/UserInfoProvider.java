/*
 * Stand-in for the Letv system-account provider (authority com.letv.account.userinfo) of the TV's
 * account app, which com.letv.commons reads. It holds the one signed-in account: insert signs an account
 * in (columns uid, login_name, bean, password, token, nick_name, dead_line), delete signs it out, query
 * returns its row (no row when nobody is signed in).
 */
package com.letv.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class UserInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.letv.account.userinfo";
    private static final String[] COLUMNS = {"uid", "login_name", "bean", "password", "token", "nick_name", "dead_line"};

    private ContentValues account;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
}
