/*
 * Stand-in for the Letv feedback server and its speed-test files, which the feedback component
 * (com.letv.component.feedback) talks to. /fb/init receives and stores a feedback and answers its id with
 * the diagnosis commands to run (for real-time feedback, upType 1); /fb/upload and /fb/uploadlog receive
 * and store the command results and the zipped logs; /speed/... serves the files, m3u8 and xml lists the
 * speed tests download.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LetvFeedbackServer {
    private static final String BOUNDARY = "--7cd4a6d158c";
    private static final int UP_PERIOD_SECONDS = 60;
    private static final long END_MILLIS = 60 * 60 * 1000;

    private final LocalServer server;
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, Map<String, String>> uploads = new LinkedHashMap<>();

    public LetvFeedbackServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) {
                return answer(request);
            }
        });
    }

    /** The base URL the feedback component is pointed at (no trailing slash). */
    public String url() {
        return server.url().substring(0, server.url().length() - 1);
    }

    public void stop() {
        server.stop();
    }

    /** The feedbacks received, oldest first, each with the fbId given to it. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** What was uploaded for a feedback: form fields and files by name (file contents as text). */
    public synchronized Map<String, String> uploads(long fbId) {
        Map<String, String> parts = uploads.get(String.valueOf(fbId));
        return parts == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(parts);
    }

    private synchronized LocalServer.Response answer(LocalServer.Request r) {
        switch (r.path) {
            case "/fb/init":
                if (r.headers.get("sign") == null || r.headers.get("ts") == null) {
                    return LocalServer.Response.json("{\"code\":\"E000001\",\"msg\":\"sign missing\"}");
                }
                JsonObject feedback = JsonParser.parseString(r.body).getAsJsonObject();
                long fbId = feedbacks.size() + 1;
                feedback.addProperty("fbId", fbId);
                feedbacks.add(feedback);
                return reply(fbId, "1".equals(feedback.get("upType").getAsString()) ? commands() : new JsonArray());
            case "/fb/upload":
            case "/fb/uploadlog":
                Map<String, String> parts = multipart(r.body);
                if (parts.get("fbId") == null) {
                    return LocalServer.Response.status(400);
                }
                Map<String, String> stored = uploads.get(parts.get("fbId"));
                if (stored == null) {
                    uploads.put(parts.get("fbId"), stored = new LinkedHashMap<>());
                }
                stored.putAll(parts);
                return reply(Long.parseLong(parts.get("fbId")), new JsonArray());
            case "/speed/file.bin":
            case "/speed/seg1.ts":
            case "/speed/seg2.ts":
                return LocalServer.Response.bytes("application/octet-stream", new byte[64 * 1024]);
            case "/speed/list.m3u8":
                return text("#EXTM3U\n#EXTINF:10,\n" + server.url() + "speed/seg1.ts\n#EXTINF:10,\n" + server.url() + "speed/seg2.ts\n");
            case "/speed/list.xml":
                return text("<list><item><url>" + server.url() + "speed/file.bin</url></item></list>");
            case "/dns":
                return text("127.0.0.1");
            default:
                return null;
        }
    }

    /** The diagnosis commands for real-time feedback: log upload, cpu, http header, dns, download, m3u8, xml. */
    private JsonArray commands() {
        String[][] commands = {{"1", ""}, {"2", ""}, {"4", "dns"}, {"5", "dns"}, {"7", "speed/file.bin"},
                {"8", "speed/list.m3u8"}, {"9", "speed/list.xml"}};
        JsonArray list = new JsonArray();
        for (int i = 0; i < commands.length; i++) {
            JsonObject command = new JsonObject();
            command.addProperty("cmdId", 100 + i);
            command.addProperty("upType", 1);
            command.addProperty("cmdType", Integer.parseInt(commands[i][0]));
            command.addProperty("cmdUrl", commands[i][1].isEmpty() ? "" : server.url() + commands[i][1]);
            command.addProperty("cmdParam", "");
            list.add(command);
        }
        return list;
    }

    private static LocalServer.Response reply(long fbId, JsonArray commands) {
        JsonObject data = new JsonObject();
        data.addProperty("fbCode", "FB" + fbId);
        data.addProperty("fbId", fbId);
        data.addProperty("upPeriod", UP_PERIOD_SECONDS);
        data.addProperty("endTime", END_MILLIS);
        data.add("cmdAry", commands);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "A000000");
        reply.add("data", data);
        return LocalServer.Response.json(reply.toString());
    }

    private static Map<String, String> multipart(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split(BOUNDARY)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(headers, "filename=\"");
            parts.put(name != null ? name : between(headers, "name=\""), content);
        }
        return parts;
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    private static LocalServer.Response text(String body) {
        return LocalServer.Response.bytes("text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
