/*
 * Runs the feedback client against a local feedback server. startFeedback posts device data, keeps
 * the returned feedback id and schedules one alarm per server command plus a close alarm. The
 * command service runs the commands and collects six results; the upload alarm sends them as
 * rs.json with the app log, and the close alarm stops the service and clears the rest. A feedback
 * with a log file zips and uploads it without scheduling, and an unreachable server schedules
 * nothing. The client's static state is reset by reflection before each test.
 */
package com.letv.component.feedback.request;

import static android.os.Looper.getMainLooper;
import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.letv.component.feedback.Constants;
import com.letv.component.feedback.cmd.FeedbackCmd;
import com.letv.component.feedback.mgr.FeedCallBack;
import com.letv.component.feedback.utils.FeedbackLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.LetvFeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class GetRequestUrlTest {
    private LetvFeedbackServer server;
    private Application context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        server = new LetvFeedbackServer();
        // The client reads its server address from this property, so it must be set before the
        // first request.
        System.setProperty("letv.feedback.url", server.url());
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // the feedback singleton keeps the alarm manager of the app it first ran in
        for (String name : new String[]{"instance", "mIntents", "endIntents"}) {
            // Nulling each static field makes the next getInstance build a new client for this
            // test's application.
            Field field = GetRequestUrl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void feedback(String upType, String filePath, FeedCallBack callBack) {
        // Only the upload type, the log path and the callback vary between tests; the other
        // arguments are fixed sample data.
        GetRequestUrl.getInstance().startFeedback(upType, "app-7", "2", "1.0", "rom-1", "10086", "小乐", "1", "vip",
                null, null, null, null, null, null, null, null, null, null, "画面卡顿", "张三", "13800000000", null, "wifi",
                null, filePath, callBack, context);
    }

    /** The alarms of the feedback commands, by command type ("0" upload, "close", or the cmdType). */
    private Map<String, Intent> scheduled() {
        Map<String, Intent> byType = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The close alarm is told apart by its extra and all others by their cmdType, so two
            // alarms of one type would keep only the last.
            String type = intent.hasExtra("close") ? "close" : intent.getExtras().get("cmdType").toString();
            byType.put(type, intent);
        }
        return byType;
    }

    private void realTimeFeedback() throws Exception {
        feedback("1", null, null);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Alarms are set once the server's reply is handled, so their appearance marks the
                // end of the startFeedback round.
                return !alarms.getScheduledAlarms().isEmpty();
            }
        });
    }

    @Test
    public void startFeedbackSendsTheGatheredDataAndSchedulesTheServersCommands() throws Exception {
        realTimeFeedback();

        JsonObject sent = server.feedbacks().get(0);
        assertEquals("画面卡顿", sent.get("fbContent").getAsString());
        assertEquals("app-7", sent.get("appId").getAsString());
        assertEquals(Build.MODEL, sent.get("devModel").getAsString());
        // clientTime must be exactly 14 digits.
        assertTrue(sent.get("clientTime").getAsString().matches("\\d{14}"));
        assertTrue(sent.get("devCpu").getAsString().contains("NumCores:"));
        // The feedback id and the log flag come from the server's reply and are held in static
        // fields.
        assertEquals(Long.valueOf(1), GetRequestUrl.fbId);
        assertEquals(1, GetRequestUrl.uploadLog);
        // cmdType 1 (upload the log) is not an alarm of its own: it marks the uploads to carry the log
        assertEquals("[0, 2, 4, 5, 7, 8, 9, close]", new java.util.TreeSet<>(scheduled().keySet()).toString());
    }

    @Test
    public void theServiceRunsTheCommandsAndUploadsTheirResultsWithTheLog() throws Exception {
        realTimeFeedback();
        Map<String, Intent> commands = scheduled();
        final FeedbackCmd service = Robolectric.buildService(FeedbackCmd.class).create().get();
        int startId = 1;
        // Runs each non-upload command once, with rising start ids, before the upload command, so
        // the upload finds every result.
        for (String type : new String[]{"2", "4", "5", "7", "8", "9"}) {
            service.onStartCommand(commands.get(type), 0, startId++);
        }
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each command adds one result to the static list, so six means all have finished.
                return FeedbackCmd.list.size() == 6;
            }
        });

        service.onStartCommand(commands.get("0"), 0, startId++);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.uploads(1).containsKey("rs.json");
            }
        });
        Map<String, String> uploaded = server.uploads(1);
        Map<Long, String> results = new HashMap<>();
        for (JsonElement result : JsonParser.parseString(uploaded.get("rs.json")).getAsJsonObject().getAsJsonArray("rsAry")) {
            results.put(result.getAsJsonObject().get("cmdId").getAsLong(), result.getAsJsonObject().get("result").getAsString());
        }
        // Results are keyed by the server's command ids 101 to 106, and each assertion checks the
        // shape of one command's output.
        assertTrue(results.get(101L).contains("--a4b3c2d1--"));
        assertTrue(results.get(102L).endsWith("--a4b3c2d1--127.0.0.1"));
        assertEquals("127.0.0.1", results.get(103L));
        assertTrue(results.get(104L).endsWith("kb/s"));
        // Result 105 is itself a JSON array of two entries, the second reporting a speed in kb/s.
        JsonArray m3u8 = JsonParser.parseString(results.get(105L)).getAsJsonArray();
        assertEquals(2, m3u8.size());
        assertTrue(m3u8.get(1).getAsJsonObject().get("speed").getAsString().endsWith("kb/s"));
        assertEquals(1, JsonParser.parseString(results.get(106L)).getAsJsonArray().size());
        assertTrue(uploaded.get("applog.log").contains("test log test log"));

        // After the close command, the service has stopped itself and only the close alarm is left
        // scheduled.
        service.onStartCommand(commands.get("close"), 0, startId);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("[close]", scheduled().keySet().toString());
    }

    @Test
    public void feedbackWithLogsZipsAndUploadsThemAndAnUnreachableServerSchedulesNothing() throws Exception {
        // Writes a log line so the zipped feedback upload has content.
        FeedbackLog.i(context, "播放失败");
        File userLog = new File(context.getFilesDir(), "user.log");
        FileWriter writer = new FileWriter(userLog);
        writer.write("player error 42");
        writer.close();
        final List<String> replies = new ArrayList<>();
        feedback("2", userLog.getPath(), new FeedCallBack() {
            @Override
            public void response(String data) {
                replies.add(data);
            }
        });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replies.isEmpty() && server.uploads(1).containsKey("feedback.zip");
            }
        });
        assertTrue(replies.get(0).contains(Constants.CODE_SUCCESS));
        assertTrue(server.uploads(1).containsKey("user.log.zip"));
        // This feedback with a file returns no commands, so no alarm is set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        server.stop();
        feedback("1", null, null);
        // With the server stopped, the fixed sleep gives the background request time to fail
        // before the looper runs its callback, and still no alarm may appear.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
