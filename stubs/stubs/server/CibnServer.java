/*
 * Stand-in for the CIBN servers behind the CIBN SDK (cn.braletor.paysdk): the config server, terminal
 * registration, the app-key licence check (always refuses), detail auth and play URLs, pay URLs and
 * orders (nothing is ever paid), live status, carousel preview times, the user center, the media
 * (HLS playlists) and the ad service (it has no ads). It answers on a LocalServer from a data file
 * (cibn-data.json beside this file) and its own state.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CibnServer implements LocalServer.Handler {
    private static final int SEGMENT_SECONDS = 10;

    private final JSONObject data;
    private final LocalServer server;
    private final Map<String, String> terminals = new HashMap<>();
    private final Map<String, Long> users = new HashMap<>();
    private final Map<Long, JSONObject> profiles = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, JSONObject> previewTimes = new HashMap<>();
    private final List<String> adLogs = new ArrayList<>();

    public CibnServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = new LocalServer(this);
    }

    public String url() {
        return server.url();
    }

    public void stop() {
        server.stop();
    }

    /** The ad start/end logs and batch reports received, in order. */
    public synchronized List<String> adLogs() {
        return new ArrayList<>(adLogs);
    }

    @Override
    public synchronized LocalServer.Response handle(LocalServer.Request r) {
        String user = r.param("userId") == null ? "0" : r.param("userId");
        JSONObject body = r.body.startsWith("{") ? JSON.parseObject(r.body) : new JSONObject();
        switch (r.path) {
            case "/config":
                return LocalServer.Response.json(config().toJSONString());
            case "/cibn/terminal":
                String mac = body.getString("mac");
                if (!terminals.containsKey(mac)) {
                    terminals.put(mac, "T" + (10000 + terminals.size() + 1));
                }
                return reply("code", "1000", "termId", terminals.get(mac));
            case "/cibn/auth":
                return reply("code", "4003", "msg", "appKey " + body.getString("appKey") + " is not licensed");
            case "/cibn/detailAuth":
                JSONObject content = data.getJSONObject("contents").getJSONObject(body.getString("contentId"));
                if (content == null) {
                    return reply("code", "1004", "msg", "content not found");
                }
                return reply("code", "1000", "authCode", authCode(user, body.getString("contentId")));
            case "/cibn/getPlayUrl":
                return LocalServer.Response.json(playUrl(user, body).toJSONString());
            case "/cibn/payUrl":
                if ("0".equals(user)) {
                    return error(401, "resultCode", 0, "resultDesc", "not signed in");
                }
                String pay = url() + "pay?channel=" + body.getString("channel") + "&userId=" + user;
                return reply("sdkPayUrl", pay + "&mode=page", "sdkPayQrCodeUrl", pay + "&mode=qr");
            case "/pay":
                JSONObject order = new JSONObject(true);
                order.put("orderId", "O" + (orders.size() + 1));
                order.put("userId", r.param("userId"));
                order.put("seriesId", r.param("seriesId"));
                order.put("productId", r.param("productId"));
                order.put("status", 2);
                order.put("statusDesc", "UNPAID");
                orders.add(order);
                return LocalServer.Response.json(order.toJSONString());
            case "/cibn/orders":
                return orders(user, Integer.parseInt(r.param("page")), Integer.parseInt(r.param("pageSize")), Integer.parseInt(r.param("status")));
            case "/cibn/liveStatus":
                JSONObject schedules = data.getJSONObject("live").getJSONObject(body.getString("contentId"));
                JSONObject schedule = schedules == null ? null : schedules.getJSONObject(body.getString("scheduleId"));
                if (schedule == null) {
                    return reply("code", "1004", "msg", "schedule not found");
                }
                long now = System.currentTimeMillis() / 1000;
                String status = now < schedule.getLongValue("start") ? "0" : now > schedule.getLongValue("end") ? "2" : "1";
                return reply("code", "1000", "status", status, "startTime", schedule.getString("start"), "endTime", schedule.getString("end"));
            case "/cibn/previewTime":
                if ("POST".equals(r.method)) {
                    previewTimes.put(user + "/" + body.getString("Lid") + "/" + body.getString("sid"), body);
                    return reply("code", "1000");
                }
                JSONObject saved = previewTimes.get(user + "/" + r.param("lid") + "/" + r.param("sid"));
                return LocalServer.Response.json(saved == null ? "{}" : saved.toJSONString());
            case "/user/register":
                if (!users.containsKey(r.body)) {
                    users.put(r.body, data.getLongValue("firstUserId") + users.size());
                    profiles.put(users.get(r.body), body);
                }
                JSONObject userId = new JSONObject();
                userId.put("cibnUserId", "cib" + users.get(r.body) + "_ott");
                return reply("code", "1000", "data", userId);
            case "/user/update":
                JSONObject profile = profiles.get(Long.parseLong(user));
                if (profile == null) {
                    return error(404, "resultCode", 0, "resultDesc", "no such user");
                }
                profile.putAll(body);
                return reply("resultCode", 1, "resultDesc", "success", "data", profile);
            case "/user/logout":
                if ("0".equals(user)) {
                    return error(401, "resultCode", 0, "resultDesc", "not signed in");
                }
                return reply("resultCode", 1, "resultDesc", "success");
            case "/ad/adspace":
                return reply("code", "1000", "data", select(data.getJSONArray("adSpaces"), "appId", Arrays.asList(r.param("appId"))));
            case "/ad/adinfo":
                return reply("code", "1000", "data", select(data.getJSONArray("ads"), "adSpaceId", Arrays.asList(r.param("adSpaceId").split(","))));
            case "/ad/citycode":
                JSONObject city = new JSONObject();
                city.putAll(data.getJSONObject("cities").getJSONObject(data.getString("cityCode")));
                city.put("netIPsrc", "127.0.0.1");
                return LocalServer.Response.json(city.toJSONString());
            case "/ad/log":
            case "/ad/report":
                adLogs.add(r.body);
                return reply("code", "1000");
            default:
                return r.path.startsWith("/media/") ? media(r.path.substring("/media/".length())) : null;
        }
    }

    private JSONObject config() {
        JSONObject config = new JSONObject();
        for (String key : Arrays.asList("epgId", "projectId", "appId", "channelId", "clientId", "cityCode", "shortVideoWhitelist")) {
            config.put(key, data.get(key));
        }
        config.put("baseUrl", url() + "cibn");
        config.put("serverUrl", url() + "cibn");
        config.put("payServiceUrl", url() + "cibn/payUrl");
        config.put("sdkPayParams", "{\"channel\":\"sdk\"}");
        config.put("qrPayParams", "{\"channel\":\"qr\"}");
        config.put("payBackgroundUrl", url() + "pay/background");
        config.put("liveStatusPath", "/liveStatus");
        config.put("orderListUrl", url() + "cibn/orders");
        config.put("userApi", url() + "user");
        config.put("adServer", url() + "ad/");
        return config;
    }

    // "3": the user has a paid order of the content; orders here are never paid
    private String authCode(String user, String contentId) {
        for (JSONObject order : orders) {
            if (user.equals(order.getString("userId")) && contentId.equals(order.getString("seriesId")) && order.getIntValue("status") == 1) {
                return "3";
            }
        }
        return "0";
    }

    private JSONObject playUrl(String user, JSONObject request) {
        JSONObject result = new JSONObject();
        JSONObject content = data.getJSONObject("contents").getJSONObject(request.getString("contentId"));
        JSONObject child = content == null ? null : content.getJSONObject("children").getJSONObject(request.getString("childId"));
        if (child == null || !"video".equals(request.getString("contentType"))) {
            result.put("code", "1004");
            result.put("msg", "content not found");
            return result;
        }
        JSONObject info = new JSONObject();
        info.put("contentId", request.getString("contentId"));
        info.put("childId", request.getString("childId"));
        info.put("contentName", content.getString("name") + " " + child.getString("name"));
        info.put("videoType", content.getString("videoType"));
        info.put("status", content.getString("status"));
        info.put("priceType", content.getString("priceType"));
        info.put("authCode", authCode(user, request.getString("contentId")));
        info.put("isLimitTime", content.getString("isLimitTime"));
        info.put("startTime", content.getIntValue("previewStart"));
        info.put("endTime", content.getIntValue("previewEnd"));
        info.put("looktime", content.getIntValue("looktime"));
        JSONArray media = new JSONArray();
        for (Object item : child.getJSONArray("media")) {
            JSONObject source = new JSONObject();
            source.putAll((JSONObject) item);
            source.put("playertype", 2);
            source.put("url", url() + "media/" + source.remove("file") + ".m3u8");
            media.add(source);
        }
        info.put("media", media);
        info.put("ad", content.getJSONArray("ad") == null ? new JSONArray() : content.getJSONArray("ad"));
        result.put("code", "1000");
        result.put("data", info);
        return result;
    }

    // status 0: all orders of the user, otherwise those with that status (1 paid, 2 unpaid)
    private LocalServer.Response orders(String user, int page, int pageSize, int status) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (user.equals(order.getString("userId")) && (status == 0 || order.getIntValue("status") == status)) {
                mine.add(order);
            }
        }
        int from = Math.min(page * pageSize, mine.size());
        return reply("resultCode", 1, "resultDesc", "success", "total", mine.size(),
                "dataList", mine.subList(from, Math.min(from + pageSize, mine.size())));
    }

    // an HLS playlist of the child's duration in 10 s segments; a segment is MPEG-TS null packets
    private LocalServer.Response media(String path) {
        if (path.endsWith(".ts")) {
            byte[] packet = new byte[188];
            Arrays.fill(packet, (byte) 0xFF);
            packet[0] = 0x47;
            packet[1] = 0x1F;
            packet[3] = 0x10;
            return LocalServer.Response.bytes("video/mp2t", packet);
        }
        String[] ids = path.replace(".m3u8", "").split("-");
        JSONObject content = data.getJSONObject("contents").getJSONObject(ids[0]);
        JSONObject child = content == null || ids.length < 2 ? null : content.getJSONObject("children").getJSONObject(ids[1]);
        if (child == null) {
            return null;
        }
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
        int duration = child.getIntValue("duration");
        for (int n = 0; n * SEGMENT_SECONDS < duration; n++) {
            playlist.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, duration - n * SEGMENT_SECONDS)).append(".0,\n")
                    .append(path.replace(".m3u8", "")).append('/').append(n).append(".ts\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");
        return LocalServer.Response.bytes("application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static LocalServer.Response reply(Object... pairs) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return LocalServer.Response.json(json.toJSONString());
    }

    private static LocalServer.Response error(int status, Object... pairs) {
        LocalServer.Response response = reply(pairs);
        response.status = status;
        return response;
    }

    private static JSONArray select(JSONArray items, String key, List<String> values) {
        JSONArray selected = new JSONArray();
        for (Object item : items) {
            if (values.contains(((JSONObject) item).getString(key))) {
                selected.add(item);
            }
        }
        return selected;
    }
}
