/*
 * Checks the system-account reader against a content provider registered under the account
 * authority. A row with a token counts as signed in and yields the token and user fields, while a
 * row without a token, or no row at all, counts as signed out and yields no user.
 */
package com.letv.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.letv.account.UserInfoProvider;
import com.letv.commons.model.LetvUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    /**
     * Inserts and deletes go to this URI, which the provider registered in setUp serves.
     */
    private static final Uri USER = Uri.parse("content://com.letv.account.userinfo/com.letv");
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(UserInfoProvider.class, UserInfoProvider.AUTHORITY);
    }

    @Test
    public void readsTheSignedInSystemAccount() {
        ContentValues values = new ContentValues();
        values.put("uid", "10086");
        values.put("login_name", "tv_user");
        values.put("token", "tk-1");
        values.put("nick_name", "小乐");
        context.getContentResolver().insert(USER, values);

        assertTrue(AppUtil.GetSystemAccountState(context));
        assertEquals("tk-1", AppUtil.getLetvToken(context));
        LetvUser user = AppUtil.getLetvUser(context);
        assertEquals("10086", user.uid);
        assertEquals("tv_user", user.loginName);
        assertEquals("小乐", user.nickname);
    }

    @Test
    public void anAccountWithoutTokenOrNoAccountIsSignedOut() {
        ContentValues values = new ContentValues();
        values.put("uid", "10086");
        context.getContentResolver().insert(USER, values);
        // A uid without a token still counts as signed out.
        assertFalse(AppUtil.GetSystemAccountState(context));

        // Deleting with a null selection removes every row, leaving no account at all.
        context.getContentResolver().delete(USER, null, null);
        assertFalse(AppUtil.GetSystemAccountState(context));
        assertNull(AppUtil.getLetvUser(context));
    }
}
