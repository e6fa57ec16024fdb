/*
 * Base class for the SDK tests. Before each test it starts the test server from a JSON data file,
 * points SdkCore at it, clears the SDK's static state, and runs init until a terminal id is
 * registered. After each test it uninitialises the SDK and stops the server. Its helpers let
 * subclasses poll the main looper for asynchronous replies, register media durations with
 * ShadowMediaPlayer, and fetch URLs as text.
 */
package cn.braletor.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.jni.JNIInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.CibnServer;

/** Starts the CIBN server stand-in and initialises the SDK against it the way BelneViaApplication does. */
public abstract class CibnSdkTest {
    protected CibnServer server;
    protected Application app;

    @Before
    public void initSdk() throws Exception {
        server = new CibnServer(new File("stubs/stubs/server/cibn-data.json"));
        // Must be set before init so that the config and registration requests go to this server.
        SdkCore.serverAddress = server.url();
        // the SDK keeps its state in statics: start every test signed out and unconfigured
        SdkCore.serverConfig = "";
        SdkCore.termId = "";
        SdkConfig.userId = "0";
        SdkConfig.token = "";
        // Clears the login held by JNIInterface too, so native state matches the cleared userId
        // and token.
        JNIInterface.getInstance().userLoginSet2(0, 0, "", 0);
        app = RuntimeEnvironment.getApplication();
        CibnPaySdk.getInstance().setIsOpenLog(true);
        CibnPaySdk.getInstance().init(app, "YOUR_CIBN_APP_KEY");
        // Tests begin only after registration, once termId is no longer empty.
        waitFor(() -> !SdkCore.termId.isEmpty());
    }

    @After
    public void stopServer() {
        CibnPaySdk.getInstance().unInit();
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 10 ms sleep each, so about 5 s of waiting before the final
        // assertion fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The media player of the test device gets the length of the HLS playlist the server serves. */
    protected void playable(String media) throws Exception {
        String url = server.url() + "media/" + media + ".m3u8";
        double seconds = 0;
        for (String line : get(url).split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                // Sums the #EXTINF durations; substring from 8 skips the tag, so "#EXTINF:10.0,"
                // adds 10.0 s.
                seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
            }
        }
        // The summed seconds become milliseconds, with zero preparation delay, keyed by the
        // playlist URL that the player will be given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
    }

    protected static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // read(byte[]) blocks until at least one byte is available or returns -1 at end of stream,
        // so the loop ends only at end of stream.
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Records the replies of an SDK call. */
    protected static class Reply implements HttpResponseListener {
        String success;
        String error;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onError(String msg) {
            error = msg;
        }

        /**
         * Either callback counts as done, and tests then check which of the two fields is set.
         */
        boolean done() {
            return success != null || error != null;
        }
    }

}
