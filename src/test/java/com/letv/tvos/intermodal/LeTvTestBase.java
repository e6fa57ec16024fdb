package com.letv.tvos.intermodal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.letv.core.utils.SharedPreferencesManager;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.util.HeartbeatTimer;
import com.quadatec.accountauthsdk.TvSystem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LetvPayServer;
import stubs.server.LetvSsoServer;

/**
 * A Letv TV for the intermodal SDK: its SSO and pay servers, the app's screen that calls the SDK,
 * and the system's part of starting the screens the SDK opens.
 */
public abstract class LeTvTestBase {

    protected LetvSsoServer sso;
    protected LetvPayServer pay;
    protected Application app;
    protected Activity host;
    /**
     * Every activity opened by a test, kept so that stopTv can take each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startTv() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sso = new LetvSsoServer();
        pay = new LetvPayServer();
        LeIntermodalSdk.getInstance().init(app);
        pay.addMerchant(SdkConfig.getAppKey(), SdkConfig.getEncryptionKey());
        // the SDK keeps its sign-in across app starts: begin signed out
        SharedPreferencesManager.putString("user_info", null);
        SharedPreferencesManager.putBoolean("login_status", false);
        host = open(Robolectric.buildActivity(Activity.class));
    }

    @After
    public void stopTv() {
        // Screens are taken down newest first, the reverse of the order they were opened in.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        // The heartbeat timer is reached statically, so destroying it here keeps it from running
        // on into the next test.
        HeartbeatTimer.destroy();
        pay.stop();
        sso.stop();
    }

    protected <T extends Activity> T open(ActivityController<T> controller) {
        controllers.add(controller);
        // setup() runs the screen through create, start and resume. The controller is kept for
        // teardown.
        return controller.setup().get();
    }

    /** Starts, as the system does, the next screen that was asked for, which must be of the given class. */
    protected <T extends Activity> T openStarted(Class<T> type) {
        // Each call takes the request off the queue, so every request is opened once only. With no
        // request, this fails on the null intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    /** The result of a finished screen, handed to the SDK as the screen that started it does. */
    protected void forwardResult(Activity finished, int requestCode) {
        LeIntermodalSdk.getInstance().onActivityResult(requestCode, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** LeIntermodalSdk.login from the app's screen, through the sign-in screen it opens and its result. */
    protected void login(LeLoginCallback callback) throws Exception {
        LeIntermodalSdk.getInstance().login(host, callback);
        final Activity login = openStarted(com.letv.tvos.intermodal.login.activity.LeLoginActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // 10 is the request code under which the sign-in result is handed to the SDK.
        forwardResult(login, 10);
    }

    /** Signs in with the account signed in on the TV. */
    protected UserInfo signIn() throws Exception {
        TvSystem.accountApp("10086", "Tom");
        final UserInfo[] user = new UserInfo[1];
        login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void onLeLoginFailure(int errorCode, String errorMessage) {
                // A failure throws out of the callback, so the test stops here instead of carrying
                // on with a null user.
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        });
        // This is null if the success callback never ran.
        return user[0];
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        TvSystem.runUntil(done);
    }
}
