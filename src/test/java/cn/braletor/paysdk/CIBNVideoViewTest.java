/*
 * Robolectric tests that drive CIBNVideoView against the server CibnSdkTest starts, recording each
 * player callback as a string in events. openPlayer builds an activity, attaches the view, sets
 * player decode to 2 and installs Recorder. Tests that expect playback first call playable so the
 * shadow media player knows the stream length. Each test then calls setVideoDataResource and polls
 * with waitFor until the expected callbacks arrive. The assertions check callback order, position,
 * the trial limit or the error strings.
 */
package cn.braletor.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.braletor.paysdk.Listener.CIBNPlayerListener;
import cn.braletor.paysdk.Listener.OnSplashAdvertListenner;
import cn.braletor.paysdk.advert.Config;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.bean.AdInfoBean;
import cn.braletor.paysdk.base.bean.VideoPrameterBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CIBNVideoViewTest extends CibnSdkTest {
    private CIBNVideoView view;
    /**
     * Written by Recorder and read after the main looper idles, so its entries are in callback
     * order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void openPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CIBNVideoView(activity);
        activity.setContentView(view);
        view.setPlayerDecode(2);
        // Installed before any setVideoDataResource call so that the very first callbacks are
        // recorded.
        view.setCIBNPlayerListener(new Recorder());
    }

    @Test
    public void playsTheFetchedUrlFromTheHistoryPosition() throws Exception {
        // Registers the length of the 1001-1 playlist with ShadowMediaPlayer, which is where the
        // 600000 ms duration checked below comes from.
        playable("1001-1");
        final List<VideoPrameterBean> streams = new ArrayList<>();
        view.setOnGetStreamListener(streams::addAll);
        // The third argument is the history position in ms, which is why the position is expected
        // to be at least 5000.
        view.setVideoDataResource("1001", "1", 5000);
        waitFor(() -> events.contains("start"));
        // isprepared must come first because Recorder calls view.start() from it, and that call
        // produces start.
        assertEquals(Arrays.asList("isprepared", "start"), events.subList(0, 2));
        assertEquals(600000, view.getDuration());
        assertTrue(view.getCurrentPosition() >= 5000);
        // The stream listener receives the available streams; the first one is named 高清 and is
        // marked as the one playing.
        assertEquals("高清", streams.get(0).getName());
        assertTrue(streams.get(0).isPlaying());
    }

    @Test
    public void failuresReportTheCodesTheControllerComputes() throws Exception {
        // Series 9999 is unknown to the server, so no playable call is needed and the first event
        // is an error.
        view.setVideoDataResource("9999", "1", 0);
        waitFor(() -> !events.isEmpty());
        // 30000 + 200 (server code is not 1000) + 20 (the app key licence is refused)
        assertEquals("error 100000300 30220 获取点播视频地址失败 " + SdkCore.errorExtra, events.get(0));

        // Cleared so that waitFor waits for the new error and not the one already recorded.
        events.clear();
        view.setVideoDataResource("1004", "1", 0);
        waitFor(() -> !events.isEmpty());
        // Series 1004 is answered as unavailable, giving code 30002 with its own message while
        // keeping the same first number as the failure above.
        assertEquals("error 100000300 30002 该点播不可用 " + SdkCore.errorExtra, events.get(0));
    }

    @Test
    public void unpaidContentPlaysOnlyItsPreview() throws Exception {
        playable("1002-1");
        view.setVideoDataResource("1002", "1", 0);
        waitFor(() -> events.contains("start"));
        // Unpaid series 1002 plays as a preview, so trialStart follows start and isLimit reports
        // the limit.
        assertEquals(Arrays.asList("isprepared", "start", "trialStart"), events.subList(0, 3));
        assertTrue(view.isLimit());

        // Advances the main looper clock by 125 s, past the preview. After that trialCompletion
        // must have fired and playback must have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertTrue(events.contains("trialCompletion"));
        assertFalse(view.isPlaying());
    }

    @Test
    public void adServiceHasNoAdsAndPlaybackGoesOn() throws Exception {
        CIBNAd.init(app, "1101", "textbooktv", "2", "11", "tid", "hid");
        // Config.ip becomes non-null once ad initialisation has finished, so the splash request
        // waits for it.
        waitFor(() -> Config.ip != null);
        final List<String> splash = new ArrayList<>();
        new CIBNAd(app).requestSplashAd(new OnSplashAdvertListenner() {
            @Override
            public void onAdSuccess(List<AdInfoBean> list) {
                splash.add("ads " + list);
            }

            @Override
            public void onAdFailed(int errorCode) {
                splash.add("failed " + errorCode);
            }
        });
        waitFor(() -> !splash.isEmpty());
        // The ad service answers with no ads through onAdSuccess with a null list, not through
        // onAdFailed.
        assertEquals(Arrays.asList("ads null"), splash);

        playable("1003-1");
        view.setVideoDataResource("1003", "1", 0);
        waitFor(() -> events.contains("start"));
        // Once the ad config is loaded, ffStart and the ad start and completion callbacks come
        // before the usual prepare and start.
        assertEquals(Arrays.asList("ffStart", "adOnStart", "adOnCompletion", "isprepared", "start"), events.subList(0, 5));
    }

    /** Records the callbacks; starts playback once prepared, as the app's CIBNVideoPlayer does. */
    private class Recorder implements CIBNPlayerListener {
        public void loadFail() { events.add("loadFail"); }
        public void currUpdate(long position) { }
        public void bufUpdate(int percent) { }
        public void bufStart() { events.add("bufStart"); }
        public void ffStart() { events.add("ffStart"); }
        public void bufEnd() { events.add("bufEnd"); }
        public void start() { events.add("start"); }
        public void onVideoSizeChanged(int width, int height) { }
        public void stop() { events.add("stop"); }
        public void pause() { events.add("pause"); }
        /**
         * Starting playback here is what takes the view from prepared to playing in these tests.
         */
        public void isprepared() { events.add("isprepared"); view.start(); }
        public void completion() { events.add("completion"); }
        public void trialStart() { events.add("trialStart"); }
        public void trialCountDown(long remaining) { }
        public void trialCompletion() { events.add("trialCompletion"); }
        /**
         * Joins type, code, message and detail with spaces, which is the exact string the failure
         * test compares.
         */
        public void error(int type, int code, String message, String detail) { events.add("error " + type + " " + code + " " + message + " " + detail); }
        public void reset() { events.add("reset"); }
        public void adOnStart() { events.add("adOnStart"); }
        public void adOnCompletion() { events.add("adOnCompletion"); }
        public void onRelease() { events.add("onRelease"); }
        public void netchange(int state) { }
    }
}
