package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Runs the main looper (paused under Robolectric) until background work has come back to it. */
public class Loopers {

    /**
     * This idles the looper, checks done, then sleeps 20 ms so background threads can post to it.
     * It fails with an AssertionError after about 10 s. done runs on the test thread.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the main looper");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The next activity the app starts. ARouter starts it once its interceptors (LoginInterceptor)
     * have let the navigation pass on their thread, from the main looper: this runs the looper until then.
     */
    public static Intent nextStartedActivity() throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null);
        // Getting the intent removes it from the queue, so the next call waits for the following
        // start.
        return app.getNextStartedActivity();
    }
}
