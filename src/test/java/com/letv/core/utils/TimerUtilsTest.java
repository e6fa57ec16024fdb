/*
 * Checks the server-time timer against a local LetvTimeServer stub and checks the fetch failure
 * path. The first test registers a strike-hour listener, starts the timer, and waits on the main
 * looper for the first tick; it then lets a minute pass on the main looper's clock and expects the
 * timer to have kept counting from the fetched server time. The second test points the time URL
 * system property at an address with no server, calls TimeFetcher directly, and expects the
 * failure callback. In both tests, callbacks arrive from background work, so waitFor runs the main
 * looper until a result is recorded.
 */
package com.letv.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.core.LetvCoreTestBase;
import com.letv.core.timer.TimeFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LetvTimeServer;

@RunWith(RobolectricTestRunner.class)
public class TimerUtilsTest extends LetvCoreTestBase {

    @Test
    public void theServerTimeIsFetchedAndKept() throws Exception {
        LetvTimeServer server = new LetvTimeServer();
        final List<String> ticks = new ArrayList<>();
        // Each tick adds the server time text; the first entry marks that a time has been fetched.
        TimerUtils.addStrikeHourListener(new TimerUtils.OnStrikeHourListener() {
            @Override
            public void strikingHour(String serverHourMinuteSecond) {
                ticks.add(serverHourMinuteSecond);
            }

            @Override
            public void finishStrikeHour() {
            }
        });

        // Starts fetching and ticking; results come back through the main looper, which waitFor
        // runs.
        TimerUtils.getInstance().startTimer();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ticks.isEmpty();
            }
        });
        // The kept server time at the first tick; later values are measured from it.
        final long started = TimerUtils.getCurrentTimer();
        // the server's Date header: whole seconds of its clock, one tick on
        assertEquals(0, started % 1000);
        // The fetched time, less one second, must lie within 3 s of the local clock; e.g. with a
        // local time of 1,000,500 ms, started must fall between 998,500 and 1,004,500 and be a
        // whole second.
        assertTrue(Math.abs(started - 1000 - System.currentTimeMillis()) < 3000);

        // a minute later on the TV the timer is synced with the kept server time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Waits until the timer has moved at least 59 s past the first reading.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TimerUtils.getCurrentTimer() >= started + 59000;
            }
        });
        // With started = 1,000,000, the check before this line requires at least 1,059,000 and
        // this one allows at most 1,060,000.
        assertEquals(started + 59000, TimerUtils.getCurrentTimer(), 1000);
        server.stop();
    }

    @Test
    public void withoutTheTimeServerTheFetchFails() throws Exception {
        // A URL where the test expects no server to answer, so the request fails.
        System.setProperty("letv.time.url", "http://127.0.0.1:1/");
        final List<Boolean> results = new ArrayList<>();
        // Only onFetchTimeFaliure adding false makes the final check pass.
        TimeFetcher.fetchTime(new TimeFetcher.FetchTimeListener() {
            @Override
            public void onFetchTimeSuccess(long time) {
                results.add(true);
            }

            @Override
            public void onFetchTimeFaliure() {
                results.add(false);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertEquals(false, results.get(0));
    }
}
