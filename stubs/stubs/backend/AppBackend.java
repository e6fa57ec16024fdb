/*
 * Stand-in for the app's own backend server (the API behind com.jalsavan.textbooktv.remote.ApiService,
 * which is not in this repo). It answers on the local server (stubs.server.LocalServer) with the
 * envelope {code, message, data}, computing each reply from its data files (stubs/backend/*.json,
 * shipped beside this class) and its state. Each area of the app adds its endpoints in a class of
 * its own (HomeApi, UserApi, ...) registered in the constructor below.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.LocalServer;

public class AppBackend implements LocalServer.Handler {

    public static final int SUCCESS = 200;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_LOGGED_IN = 401;

    /** One endpoint: computes the envelope's data from the request, or throws ApiError. */
    public interface Endpoint {
        Object reply(LocalServer.Request request) throws Exception;
    }

    /** A refusal: its code and message go into the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    final UserApi users;
    public final AccountApi accounts;
    final HomeApi home;
    final TextbookApi textbooks;
    private final PayApi pay;
    private LocalServer server;

    public AppBackend() {
        users = new UserApi(this);
        accounts = new AccountApi(this);
        home = new HomeApi(this);
        textbooks = new TextbookApi(this, new PictureBookApi(this));
        new OpenClassApi(this);
        pay = new PayApi(this);
    }

    /** Starts serving on 127.0.0.1 and returns the base URL (ending in "/"). */
    public String start() throws IOException {
        server = new LocalServer(this);
        return server.url();
    }

    public void stop() {
        server.stop();
    }

    /** A test's own call: the payment service tells this server that the order is paid. */
    public void pay(String orderNo) throws Exception {
        pay.pay(orderNo);
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    @Override
    public LocalServer.Response handle(LocalServer.Request request) throws Exception {
        String path = request.path.startsWith("/") ? request.path.substring(1) : request.path;
        if (path.startsWith("img/")) {
            return LocalServer.Response.bytes("image/png", image(path));
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            return null;
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data = endpoint.reply(request);
            if (data instanceof LocalServer.Response) {
                return (LocalServer.Response) data;   // a page, not an API reply
            }
            envelope.addProperty("code", SUCCESS);
            envelope.addProperty("message", "success");
            envelope.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        }
        return LocalServer.Response.json(envelope.toString());
    }

    /** A request header as the app sent it (HeaderManage's values are URL-encoded). */
    public static String header(LocalServer.Request request, String name) throws IOException {
        String value = request.headers.get(name.toLowerCase());
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }

    /** The absolute URL of a path on this server, as the client reached it. */
    public static String url(LocalServer.Request request, String path) {
        return "http://" + request.headers.get("host") + "/" + path;
    }

    /** The data of one file shipped beside this class, as this server holds it now (read on first use). */
    public synchronized JsonObject data(String name) throws IOException {
        JsonObject json = data.get(name);
        if (json == null) {
            json = load(name);
            data.put(name, json);
        }
        return json;
    }

    private static JsonObject load(String name) throws IOException {
        InputStream in = AppBackend.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        try {
            JsonElement json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            return json.getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** Picture files (covers, banners): a gradient whose colours come from the file's name. */
    private static byte[] image(String path) throws IOException {
        int hash = path.hashCode();
        Color from = Color.getHSBColor((hash & 0xff) / 255f, 0.55f, 0.85f);
        Color to = Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.6f, 0.45f);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, from, 320, 180, to));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
