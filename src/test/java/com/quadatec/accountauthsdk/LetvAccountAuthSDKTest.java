/*
 * Exercises the account auth SDK against a local SSO server and an account content provider that
 * TvSystem installs. Tokens and user info come back through callbacks, which copy their arguments
 * into the token and info arrays. runUntil then starts the services the SDK asked for and idles
 * the main looper until slot 0 of the relevant array is set. Tests cover tokens for the signed-in
 * TV account, the failure with no account, user info followed by an account check, a token the
 * server does not know, and the system account state.
 */
package com.quadatec.accountauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import stubs.server.LetvSsoServer;

@RunWith(RobolectricTestRunner.class)
public class LetvAccountAuthSDKTest {

    private LetvSsoServer sso;
    private LetvAccountAuthSDK sdk;
    /**
     * Holds, in order, the code, uid, access token and refresh token; a non-null slot 0 is the
     * done signal for tokenGot.
     */
    private final Object[] token = new Object[4];
    /**
     * Holds the code and a copy of the user info; a non-null slot 0 is the done signal for
     * infoGot.
     */
    private final Object[] info = new Object[2];

    private final LetvAccountAuthSDK.GetAccessTokenCallback tokenCallback = new LetvAccountAuthSDK.GetAccessTokenCallback() {
        @Override
        public void onAccessTokenGot(int code, String uid, String accessToken, String refreshToken) {
            token[0] = code;
            token[1] = uid;
            token[2] = accessToken;
            token[3] = refreshToken;
        }
    };
    private final LetvAccountAuthSDK.GetUserInfoCallback infoCallback = new LetvAccountAuthSDK.GetUserInfoCallback() {
        @Override
        public void onUserInfoGot(int code, HashMap<String, Object> userInfo) {
            info[0] = code;
            // Keeps a copy, so later assertions read the values as they stood at the callback.
            info[1] = new HashMap<>(userInfo);
        }
    };
    private final Callable<Boolean> tokenGot = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return token[0] != null;
        }
    };
    private final Callable<Boolean> infoGot = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return info[0] != null;
        }
    };

    @Before
    public void setUp() throws Exception {
        sso = new LetvSsoServer();
        Context context = RuntimeEnvironment.getApplication();
        sdk = LetvAccountAuthSDK.getInstance(context);
    }

    @After
    public void tearDown() {
        sso.stop();
    }

    @Test
    public void getAuthTokenGivesTheTokensOfTheTvAccount() throws Exception {
        TvSystem.accountApp("10086", "Tom");

        sdk.GetAuthToken("app1", "secret1", LetvAccountAuthSDK.AUTH_TYPE_SYSTEM_ACCOUNT, tokenCallback);
        // The token result is asynchronous: the services the SDK starts must run before the
        // callback fires.
        TvSystem.runUntil(tokenGot);

        // Code 0 means success. The uid must be that of the signed-in account, and both tokens
        // must be non-empty.
        assertEquals(0, token[0]);
        assertEquals("10086", token[1]);
        assertFalse(((String) token[2]).isEmpty());
        assertFalse(((String) token[3]).isEmpty());
    }

    @Test
    public void getAuthTokenFailsWhenNoAccountIsSignedInOnTheTv() {
        TvSystem.accountApp(null, null);
        // With no signed-in account the callback is expected to fire at once with
        // SDK_ERROR_SYSTEM_NO_UID, so no runUntil is needed.
        sdk.GetAuthToken("app1", "secret1", LetvAccountAuthSDK.AUTH_TYPE_SYSTEM_ACCOUNT, tokenCallback);

        assertEquals(AuthSDKErrorCode.SDK_ERROR_SYSTEM_NO_UID, token[0]);
    }

    @Test
    public void getUserInfoAndThenCheckTheAccount() throws Exception {
        TvSystem.accountApp("10086", "Tom");
        sdk.GetAuthToken("app1", "secret1", LetvAccountAuthSDK.AUTH_TYPE_SYSTEM_ACCOUNT, tokenCallback);
        TvSystem.runUntil(tokenGot);

        // Passes on the uid and tokens from the first call; the access_token in the result must
        // equal the token passed in.
        sdk.GetUserInfo("app1", "secret1", infoCallback, (String) token[1], (String) token[2], (String) token[3]);
        TvSystem.runUntil(infoGot);

        assertEquals(0, info[0]);
        HashMap<?, ?> user = (HashMap<?, ?>) info[1];
        assertEquals("Tom", user.get("nickname"));
        assertEquals("10086", user.get("letv_uid"));
        assertEquals(token[2], user.get("access_token"));

        // Clearing the done slot makes infoGot wait for the second callback instead of seeing the
        // first.
        info[0] = null;
        sdk.StartCheckAuthAccount("app1", "secret1", infoCallback, "10086");
        TvSystem.runUntil(infoGot);

        assertEquals(0, info[0]);
        assertEquals("Tom", ((HashMap<?, ?>) info[1]).get("nickname"));
    }

    @Test
    public void userInfoWithATokenTheServerDoesNotKnowIsTokenExpired() throws Exception {
        // A token the server never issued is expected to give SDK_ERROR_TOKEN_EXPIRED and an empty
        // letv_uid, not a missing key.
        sdk.GetUserInfo("app1", "secret1", infoCallback, "10086", "forged-token", "forged-refresh");
        TvSystem.runUntil(infoGot);

        assertEquals(AuthSDKErrorCode.SDK_ERROR_TOKEN_EXPIRED, info[0]);
        assertEquals("", ((HashMap<?, ?>) info[1]).get("letv_uid"));
    }

    @Test
    public void systemAccountStateFollowsTheTvAccount() {
        // The state is false before the account app is installed, and still false when the app is
        // installed with no account. Only a signed-in account makes it true.
        assertFalse(sdk.GetSystemAccountState());

        TvSystem.accountApp(null, null);
        assertFalse(sdk.GetSystemAccountState());

        TvSystem.accountApp("10086", "Tom");
        assertTrue(sdk.GetSystemAccountState());
    }
}
