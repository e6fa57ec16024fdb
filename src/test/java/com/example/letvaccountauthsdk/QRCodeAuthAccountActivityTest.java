/*
 * Drives the QR-code path of the account auth SDK against a local LetvSsoServer stub that is
 * started before each test and stopped after it. GetAuthToken with the QR-code type has to start
 * QRCodeAuthAccountActivity, and the test builds that activity from the captured intent. Once the
 * QR image has loaded, it presses Back and checks that the callback got 20104 and that the
 * activity is finishing.
 */
package com.example.letvaccountauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;
import com.quadatec.accountauthsdk.ResourceUtil;
import com.quadatec.accountauthsdk.TvSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.server.LetvSsoServer;

@RunWith(RobolectricTestRunner.class)
public class QRCodeAuthAccountActivityTest {

    private LetvSsoServer sso;

    @Before
    public void setUp() throws Exception {
        // A new stub server per test means no state carries over, and tearDown stops it even when
        // an assertion fails.
        sso = new LetvSsoServer();
    }

    @After
    public void tearDown() {
        sso.stop();
    }

    @Test
    public void showsTheQrCodeAndBackAnswers20104() throws Exception {
        // -1 marks "callback not called yet", so the final check tells a missing callback apart
        // from a wrong code.
        final int[] result = {-1};
        LetvAccountAuthSDK.getInstance(RuntimeEnvironment.getApplication()).GetAuthToken("app1", "secret1",
                LetvAccountAuthSDK.AUTH_TYPE_QRCODE, new LetvAccountAuthSDK.GetAccessTokenCallback() {
                    @Override
                    public void onAccessTokenGot(int code, String uid, String accessToken, String refreshToken) {
                        result[0] = code;
                    }
                });
        // GetAuthToken does not open the screen itself in this environment; it only records the
        // intent, and the test replays that intent through Robolectric.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRCodeAuthAccountActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QRCodeAuthAccountActivity> controller = Robolectric.buildActivity(QRCodeAuthAccountActivity.class, started).setup();
        final QRCodeAuthAccountActivity activity = controller.get();
        // The view id is looked up by name through ResourceUtil instead of through a generated R
        // constant.
        final ImageView qr = (ImageView) activity.findViewById(ResourceUtil.getIdentifier(activity, "id", "html5_qrcode_image"));
        // The QR bitmap arrives asynchronously from the stub server, so the test waits until the
        // ImageView holds a BitmapDrawable before it reads the bitmap.
        TvSystem.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // A full down/up pair is sent, since Back handling can react to either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The callback runs synchronously within the key handling, so the code can be checked
        // right after the events are dispatched.
        assertEquals(20104, result[0]);
        assertTrue(activity.isFinishing());
    }
}
