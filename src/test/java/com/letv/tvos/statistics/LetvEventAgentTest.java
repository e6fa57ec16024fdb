/*
 * Checks the statistics agent's reporting against a local stats server, whose URL replaces the
 * configured one before each test. The server groups reported JSON objects by type, and await
 * idles the main looper until enough objects of a type have arrived. Real-time policy sends events
 * at once, and interval policy holds later events until flush. An empty event id or a missing app
 * key throws. The app key is static agent state, so setUp sets it again after the refusal test
 * clears it.
 */
package com.letv.tvos.statistics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.letv.tvos.statistics.exception.LetvSdkAppkeyNotFoundException;
import com.letv.tvos.statistics.exception.LetvSdkIllageArgumentException;
import com.letv.tvos.statistics.util.StatsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import host.Loopers;
import stubs.server.LetvStatsServer;

@RunWith(RobolectricTestRunner.class)
public class LetvEventAgentTest {
    /**
     * Created fresh for each test and stopped in tearDown, so no events carry over between tests.
     */
    private LetvStatsServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LetvStatsServer();
        // serverUrl is static, so each test points it at the new server's address before any event
        // is sent.
        StatsConfig.serverUrl = server.url();
        LetvEventAgent.setAppKey("app-key-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns every event of the type once at least count have arrived, so callers read the newest
     * entry at size minus one.
     */
    private List<JsonObject> await(final String type, final int count) throws Exception {
        Loopers.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.events(type).size() >= count;
            }
        });
        return server.events(type);
    }

    @Test
    public void eventsAndPageVisitsAreReportedAtOnceWithTheAppKey() throws Exception {
        LetvEventAgent.setDefaultReportPolicy(activity, LetvEventAgent.REPORT_POLICY_REAL_TIME);
        // onResume and onPause bracket the visit. The visit report names the activity class and
        // shares its session ID with the event sent in between.
        LetvEventAgent.onResume(activity);
        LetvEventAgent.onEvent(activity, "event_id_confirm_vip", Collections.singletonMap("pay_name", "微信"));
        LetvEventAgent.onPause(activity);

        JsonObject event = await("CustomEvent", 1).get(0);
        assertEquals("event_id_confirm_vip", event.get("eventID").getAsString());
        // The extra map is expected as a JSON string, not as a nested object.
        assertEquals("{\"pay_name\":\"微信\"}", event.get("extraParameter").getAsString());
        assertEquals("app-key-1", event.get("appKey").getAsString());
        JsonObject visit = await("RedirectEvent", 1).get(0);
        assertEquals(Activity.class.getName(), visit.get("pageName").getAsString());
        assertEquals(event.get("sessionID"), visit.get("sessionID"));
        // Resuming the page is also expected to produce exactly one startup event.
        assertEquals(1, await("StartupEvent", 1).size());
    }

    @Test
    public void intervalPolicyHoldsEventsUntilTheIntervalOrAFlush() throws Exception {
        LetvEventAgent.setDefaultReportPolicy(activity, LetvEventAgent.REPORT_POLICY_INTERVAL);
        // One hour is far beyond the test's run, so only flush can send a held event.
        LetvEventAgent.setReportTimeInterval(activity, 60 * 60 * 1000);
        LetvEventAgent.onEvent(activity, "first");
        // The first event is still expected to go out; waiting for it here keeps it from being
        // confused with the held one.
        await("CustomEvent", 1);
        LetvEventAgent.onEventBegin(activity, "held");
        LetvEventAgent.onEventEnd(activity, "held");

        // Half a second of real time plus an idle looper gives a wrongly immediate report the
        // chance to arrive, so a count of one shows the begin/end pair was held.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.events("CustomEvent").size());
        LetvEventAgent.flush(activity);
        List<JsonObject> events = await("CustomEvent", 2);
        // The newest event must be the held one, sent by the flush.
        assertEquals("held", events.get(events.size() - 1).get("eventID").getAsString());
    }

    @Test
    public void anEmptyEventIdOrAMissingAppKeyIsRefused() {
        try {
            LetvEventAgent.onEvent(activity, "");
            fail();
        } catch (LetvSdkIllageArgumentException expected) {
        }
        // With the key cleared and real-time policy set, the next event needs the key. The test
        // expects the exception message to point at AndroidManifest.
        LetvEventAgent.setAppKey(null);
        LetvEventAgent.setDefaultReportPolicy(activity, LetvEventAgent.REPORT_POLICY_REAL_TIME);
        try {
            LetvEventAgent.onEvent(activity, "no_key");
            fail();
        } catch (LetvSdkAppkeyNotFoundException expected) {
            assertTrue(expected.getMessage().contains("AndroidManifest"));
        }
    }
}
