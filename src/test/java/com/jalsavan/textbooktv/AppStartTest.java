/*
 * Starts the real application and its launcher screen against the stub backend set up by
 * BackendRule. The first test checks what application init left behind: request headers, the saved
 * device maker, and which payment and statistics SDKs were set up for the manifest's channel. It
 * then lets the splash time pass on the main looper and follows the route to the home screen until
 * its list has loaded. The second test saves a user, changes the channel meta-data and runs
 * onCreate again, so the restored session and each channel's SDK choice can be observed.
 */
package com.jalsavan.textbooktv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.C;
import com.belnevia.network.ApiManage;
import com.belnevia.network.HeaderManage;
import com.google.gson.Gson;
import com.jalsavan.textbooktv.activity.AppStartActivity;
import com.jalsavan.textbooktv.activity.MainActivity;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.remote.ApiService;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.time.Duration;
import java.util.Map;

import cn.braletor.paysdk.base.SdkCore;
import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 960 by 540 dp screen at xhdpi (2x) is 1920 by 1080 pixels, a TV-sized layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class AppStartTest {

    /**
     * Gives every test the stub backend whose data and recorded calls the assertions read.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** The channel this build says it is for (the manifest's meta-data). */
    private static void setChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package info in place, so the next Application.onCreate reads the
        // new channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    @Test
    public void theAppStartsShowsTheSplashAndOpensTheHomeAfterTwoSeconds() throws Exception {
        // Robolectric started the application as the launcher does: its init has run (channel "dalsaria")
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> headers = HeaderManage.getInstance().getHeaders();
        assertEquals("dalsaria", headers.get("channel"));
        assertEquals("2.0.0", headers.get("versionName"));
        // Init stored Build.MANUFACTURER under the box_made preference key.
        assertEquals(Build.MANUFACTURER, C.getPreference("box_made", null));
        assertSame(app, SdkCore.context);
        assertEquals("YOUR_CIBN_APP_KEY", SdkCore.getInstance().appKey);
        assertFalse(SdkConfig.isInited());
        assertNull(MiStatInterface.getChannel(app));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class, launch).setup().get();
        // After one second of simulated time the splash is still showing and no route to the home
        // screen has been recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.isFinishing());
        assertNull(RouteRecorder.last("/app/main"));

        // The second second passes the splash delay: the splash finishes and the /app/main route
        // is taken.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertNotNull(RouteRecorder.last("/app/main"));
        Intent next = Loopers.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home screen fills its list from the backend asynchronously; four items shows that
        // the home data request came back.
        Loopers.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aSavedUserIsRestoredAndTheChannelPicksTheVendorSdks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserData user = new UserData();
        user.id = "10001";
        user.username = "13800000001";
        user.sessionToken = "session-10001";
        // The JSON is saved under the same preference key the app reads at start-up, so onCreate
        // can restore this user.
        C.setPreference("com.belnevia.textbook.pref_key_user_data", new Gson().toJson(user));

        setChannel("XiaoMi");
        // Calling onCreate again reruns the whole init with the new channel and the saved user.
        app.onCreate();
        assertTrue(UserManager.getInstance().isLogin());
        // the restored session goes out with every request: the backend knows the user by it
        Http<UserData> info = ApiManage.getInstance().getService(ApiService.class).getUserInfo().blockingFirst();
        assertEquals(200, info.getCode());
        assertEquals("小明", info.getData().nickName);
        assertEquals("XiaoMi", MiStatInterface.getChannel(app));
        // The first channel sets only the statistics channel; SdkConfig stays uninitialised until
        // the channel below.
        assertFalse(SdkConfig.isInited());

        setChannel("leshiapp");
        app.onCreate();
        // Switching to the second channel and rerunning init sets up SdkConfig with this app's id.
        assertTrue(SdkConfig.isInited());
        assertEquals("textbooktv_le_app", SdkConfig.getAppId());
    }
}
