/*
 * Stand-in for the Letv TV statistics server that com.letv.tvos.statistics (LetvEventAgent) reports to.
 * It answers the online configuration and the server time from the clock, and records every event it is
 * sent (grouped by event type, with the app key) so that callers can see what was reported.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LetvStatsServer {
    private final LocalServer server;
    private final List<JsonObject> events = new ArrayList<>();
    private static final long LOG_INTERVAL = 60 * 1000;

    public LetvStatsServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) {
                return answer(request);
            }
        });
    }

    /** The base URL the statistics SDK is pointed at. */
    public String url() {
        return server.url() + "statistics";
    }

    public void stop() {
        server.stop();
    }

    /** The events received so far of one type (CustomEvent, RedirectEvent, StartupEvent, ...), oldest first. */
    public synchronized List<JsonObject> events(String type) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : events) {
            if (type.equals(event.get("type").getAsString())) {
                result.add(event);
            }
        }
        return result;
    }

    private synchronized LocalServer.Response answer(LocalServer.Request request) {
        String appKey = request.param("appKey");
        if (request.path.endsWith("/time")) {
            return LocalServer.Response.json("{\"code\":0,\"currentTime\":" + System.currentTimeMillis() + "}");
        }
        if (appKey == null || appKey.isEmpty()) {
            return LocalServer.Response.status(401);
        }
        if (request.path.endsWith("/config")) {
            return LocalServer.Response.json("{\"code\":0,\"desc\":\"ok\",\"urlChange\":false,\"logInterval\":" + LOG_INTERVAL + "}");
        }
        if (request.path.endsWith("/report") && "POST".equals(request.method)) {
            JsonObject data = JsonParser.parseString(request.param("data")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> group : data.entrySet()) {
                JsonArray list = group.getValue().getAsJsonArray();
                for (JsonElement element : list) {
                    JsonObject event = element.getAsJsonObject();
                    event.addProperty("type", group.getKey());
                    event.addProperty("appKey", appKey);
                    events.add(event);
                }
            }
            return LocalServer.Response.json("{\"code\":0,\"desc\":\"ok\"}");
        }
        return null;
    }
}
