package com.quadatec.accountauthsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.letv.account.UserInfoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the TV's system does around the app under Robolectric: it runs the services the app starts
 * and the main looper's work, until the awaited result is there.
 */
public final class TvSystem {

    /** Installs the TV's account app; signs the account in when uid is not null. */
    public static void accountApp(String uid, String nickname) {
        Robolectric.setupContentProvider(UserInfoProvider.class, UserInfoProvider.AUTHORITY);
        if (uid != null) {
            ContentValues account = new ContentValues();
            account.put("uid", uid);
            // The token is derived from the uid: "10086" gives "tv-token-10086".
            account.put("token", "tv-token-" + uid);
            account.put("nick_name", nickname);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://com.letv.account.userinfo/com.letv"), account);
        }
    }

    /**
     * Polls done for up to 10 s of wall clock time, throwing AssertionError after that. Each round
     * starts every queued service, including ones queued by an earlier service in the same round.
     * It then drains the main looper and sleeps 10 ms so background threads can post.
     */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
