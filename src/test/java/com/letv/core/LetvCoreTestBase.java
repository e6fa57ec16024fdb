package com.letv.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import androidx.test.platform.app.InstrumentationRegistry;

import com.letv.app.util.AppContext;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A Letv TV (UI 5.5, a model the device config does not list) running an app on the core library.
 */
public abstract class LetvCoreTestBase {

    /**
     * The test's application, taken anew before each test; subclasses build file paths and SDK
     * calls on it.
     */
    protected Application app;

    @Before
    public void startTv() {
        app = RuntimeEnvironment.getApplication();
        // each test is a new app process: the library's global context is this test's app
        AppContext.init(app);
        // Set before each test body, so every read of the property during a test sees 5.5.
        ShadowSystemProperties.override("ro.letv.ui.version", "5.5");
        // a TV: no touch mode, the remote moves the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Runs the main looper until done, for the background work that reports on it. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // The limit is 10 000 ms of System.currentTimeMillis, so a condition that never holds
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what is due on the main looper, so results that background threads post there
            // can make the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets time pass on the TV's clock frame by frame (10 ms), running the main looper's tasks as they come due
     * (the views' scrolling re-posts itself until its time is up).
     */
    protected static void playFor(Duration time) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One step per 10 ms, so a second is 100 steps; a time that isn't a multiple of 10 is
        // rounded up, as 15 ms plays 20.
        for (long played = 0; played < time.toMillis(); played += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // At most 10 tasks per frame, so a task that re-posts itself for the same moment
            // cannot hold the loop forever.
            for (int i = 0; i < 10 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** A key press on the remote, delivered to the activity's focused window as the system does. */
    protected static void press(Activity activity, int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Down then up, the pair a real press gives; the 10 ms frame after it runs what the key
        // posted.
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        playFor(Duration.ofMillis(10));
    }
}
