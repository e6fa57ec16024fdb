/*
 * Checks the sign-in side of the intermodal SDK: that init fills SdkConfig with the app's id, key
 * and encryption key, that a login through the TV account yields the user's info, that a login
 * with the TV account set to nulls fails with a login code and its message, and that the self SDK
 * reports the signed-in state. The tests use signIn() and login() from their base to get a
 * signed-in user or to start a login, and they pass results out of anonymous callbacks through
 * small arrays. The status check is asynchronous, so the test runs the main looper with waitFor
 * until its callback has run.
 */
package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.LoginCode;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.quadatec.accountauthsdk.TvSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LeIntermodalSdkLoginTest extends LeTvTestBase {

    @Test
    public void initReadsTheAppKeysFromTheManifest() {
        LeIntermodalSdk.getInstance().init(app);

        // init marks the config as initialised and fills the three values read below.
        assertTrue(SdkConfig.isInited());
        assertEquals("textbooktv_le_app", SdkConfig.getAppId());
        assertEquals("textbooktv_le_key", SdkConfig.getAppKey());
        assertEquals("textbooktv_le_secret", SdkConfig.getEncryptionKey());
    }

    @Test
    public void loginWithTheTvAccountGivesItsUserInfo() throws Exception {
        UserInfo user = signIn();

        assertEquals("10086", user.getUid());
        assertEquals("Tom", user.getNickName());
        // The token's value can vary between runs, so only its presence is checked.
        assertFalse(user.getAccessToken().isEmpty());
    }

    @Test
    public void loginWithoutTvAccountFailsWithTheLoginCodeMessage() throws Exception {
        // Sets the TV account to nulls before the login, so no account is available.
        TvSystem.accountApp(null, null);
        // Array cells let the anonymous callback report its values; index 0 holds the code and
        // index 1 the message.
        final Object[] failure = new Object[2];
        login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                // A success here fails the test immediately.
                throw new AssertionError("signed in");
            }

            @Override
            public void onLeLoginFailure(int errorCode, String errorMessage) {
                failure[0] = errorCode;
                failure[1] = errorMessage;
            }
        });

        // failure[0] is an Object, so 20109 is boxed to an Integer and compared with equals
        // against the reported code.
        assertEquals(20109, failure[0]);
        // The message must be the one LoginCode maps to that code.
        assertEquals(LoginCode.getMessage(20109), failure[1]);
    }

    @Test
    public void selfSdkReportsTheSignInState() throws Exception {
        LeIntermodalSelfSdk self = LeIntermodalSelfSdk.getInstance();
        // Before any sign-in, the self SDK reports no login and no user info.
        assertFalse(self.isLogin());
        assertNull(self.getUserInfo());

        signIn();

        assertTrue(self.isLogin());
        assertEquals("10086", self.getUserInfo().getUid());
        // After sign-in, the system account check also reports true.
        assertTrue(self.checkSystemAccountStatus(app));
        final Object[] check = new Object[2];
        // The status arrives through a callback, not as a return value.
        self.checkLoginStatus(app, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean ifLogin, UserInfo userInfo) {
                check[0] = ifLogin;
                check[1] = userInfo;
            }
        });
        // check[0] stays null until the callback runs, so this waits on the main looper.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check[0] != null;
            }
        });
        // The check reports a login with the same user's details.
        assertEquals(true, check[0]);
        assertEquals("Tom", ((UserInfo) check[1]).getNickName());
    }
}
