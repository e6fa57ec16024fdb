/*
 * Stand-in for the Aliyun/YunOS API gateway (http(s)://api.gateway.example/api/v1) and the YunOS
 * payment service behind it, on LocalServer. Point the client at it with the system property
 * apigateway.host=<host:port>.
 * - "Authorization: KanBox k=<key>" calls (TYIDClient): the random key is decrypted with the
 *   SecurityGuard stand-in, the AES body decrypted, the signature checked (401 if wrong), and the
 *   reply encrypted with the same key (application/octet-stream).
 * - "Authorization: Basic appkey:secret:trackid" calls (BasicClient): the secret is checked, plain JSON.
 * Services: com.yunos.upay.client.UpayService (createPayment -> an order with Alipay/WeChat QR URLs,
 * queryOrderStatus) and the gateway's IErrorReport (kept in reports()). Orders stay WAIT_PAY: only a
 * test's own call to pay(...) marks one paid.
 */
package stubs.server;

import android.util.Base64;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.aliyun.poppy.apigateway.util.AESUtilByte;
import com.aliyun.poppy.apigateway.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YunosGateway implements LocalServer.Handler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PAY_SERVICE = "com.yunos.upay.client.UpayService";
    private static final String ERROR_REPORT = "localapi:com.aliyun.sunflower.apigateway.service.IErrorReport";
    /** Basic clients known to the gateway: appkey -> secret (the SDK's own error reporter). */
    private static final Map<String, String> BASIC_SECRETS = Collections.singletonMap("taobao", "anonymouse");

    private static class Order {
        String orderNo;
        String salt;
        String status = "WAIT_PAY";
        String platform;
        int queries;
    }

    private final LocalServer server;
    private final SecurityGuardManager securityGuard = SecurityGuardManager.getInstance(null);
    private final Gson gson = new Gson();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    public YunosGateway() throws IOException {
        server = new LocalServer(this);
    }

    /** host:port, the value for the apigateway.host setting. */
    public String host() {
        return server.url().substring("http://".length(), server.url().length() - 1);
    }

    public void stop() {
        server.stop();
    }

    /** A test's own payment of the app's order through the given platform ("alipay" / "wechat"). */
    public synchronized void pay(String appId, String orderId, String platform) {
        Order order = orders.get(appId + "/" + orderId);
        order.status = "PAY_SUCCESS";
        order.platform = platform;
    }

    public synchronized int statusQueries(String appId, String orderId) {
        Order order = orders.get(appId + "/" + orderId);
        return order == null ? 0 : order.queries;
    }

    /** Error reports received, as "type:code:message". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public LocalServer.Response handle(LocalServer.Request request) throws Exception {
        String api = request.param("api");
        String auth = request.headers.get("authorization");
        if (api == null || auth == null) {
            return reply(null, 401, "no api or authorization");
        }
        if (auth.startsWith("Basic ")) {
            String[] id = new String(Base64.decode(auth.substring(6), Base64.NO_WRAP), UTF8).split(":");
            if (id.length < 2 || !id[1].equals(BASIC_SECRETS.get(id[0]))) {
                return reply(null, 401, "bad appkey or secret");
            }
            return call(null, api, request.body);
        }
        if (auth.startsWith("KanBox k=")) {
            String key = securityGuard.getStaticDataEncryptComp().staticSafeDecrypt(16, "gatewaykey",
                    URLDecoder.decode(auth.substring(9), "UTF-8"), "");
            byte[] form = AESUtilByte.decode(key.getBytes(UTF8), request.body.getBytes(UTF8), true);
            Map<String, String> fields = parseForm(new String(form, UTF8));
            if (!signed(api, fields)) {
                return reply(key, 401, "sign error");
            }
            return call(key, api, fields.get("params"));
        }
        return reply(null, 401, "unknown authorization");
    }

    /** The client signs MD5(api + every field value before "t") with t and uuid through SecurityGuard. */
    private boolean signed(String api, Map<String, String> fields) throws Exception {
        StringBuilder signed = new StringBuilder(api);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().equals("t")) {
                break;
            }
            signed.append(field.getValue());
        }
        String input = "MD5\0" + MD5Util.MD5(signed.toString()) + "\0t\0" + fields.get("t") + "\0uuid\0" + fields.get("uuid") + "\0";
        SecurityGuardParamContext context = new SecurityGuardParamContext();
        context.appKey = "gatewaykey";
        context.paramMap = Collections.singletonMap("INPUT", input);
        return securityGuard.getSecureSignatureComp().signRequest(context, "").equals(fields.get("sign"));
    }

    private LocalServer.Response call(String key, String api, String params) throws Exception {
        int dot = api.lastIndexOf('.');
        String service = api.substring(0, Math.max(dot, 0));
        String method = api.substring(dot + 1);
        JsonArray args = params == null ? new JsonArray() : new JsonParser().parse(params).getAsJsonArray();
        Object value;
        if (ERROR_REPORT.equals(service) && method.equals("reportError")) {
            synchronized (this) {
                reports.add(args.get(0).getAsInt() + ":" + args.get(1).getAsInt() + ":" + arg(args, 2));
            }
            value = null;
        } else if (PAY_SERVICE.equals(service) && method.equals("createPayment")) {
            value = createPayment(arg(args, 0), arg(args, 1));
        } else if (PAY_SERVICE.equals(service) && method.equals("queryOrderStatus")) {
            value = queryOrderStatus(arg(args, 0), arg(args, 1), arg(args, 2));
        } else {
            return reply(key, 603, "no such api: " + api);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 200);
        result.put("result", value == null ? null : gson.toJson(value));
        result.put("t", System.currentTimeMillis());
        return reply(key, result);
    }

    private synchronized String createPayment(String appId, String orderInfo) {
        JsonObject reply = new JsonObject();
        JsonObject info;
        try {
            info = new JsonParser().parse(orderInfo).getAsJsonObject();
        } catch (RuntimeException e) {
            info = new JsonObject();
        }
        String orderId = info.has("orderId") ? info.get("orderId").getAsString() : "";
        String amount = info.has("amount") ? info.get("amount").getAsString() : "0";
        if (orderId.isEmpty() || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            reply.addProperty("code", 400);
            reply.addProperty("errorMessage", "invalid orderInfo");
            return reply.toString();
        }
        Order order = orders.get(appId + "/" + orderId);
        if (order == null) {
            order = new Order();
            order.orderNo = "YP" + (orders.size() + 1);
            order.salt = UUID.randomUUID().toString().replace("-", "");
            orders.put(appId + "/" + orderId, order);
        } else if (!order.status.equals("WAIT_PAY")) {
            reply.addProperty("code", 409);
            reply.addProperty("errorMessage", "order is " + order.status);
            return reply.toString();
        }
        JsonArray containers = new JsonArray();
        for (String code : new String[]{"alipay_qr", "wechat_qr"}) {
            JsonObject payParamInfo = new JsonObject();
            // These QR URLs lead back to this server, whose handle answers such a request with 401
            // because it carries no api parameter, whereas a real Alipay or WeChat payment QR code
            // opens a page where the user can pay.
            payParamInfo.addProperty("url", server.url() + "qr/" + code + "?orderNo=" + order.orderNo);
            JsonObject container = new JsonObject();
            container.addProperty("code", code);
            container.add("payParamInfo", payParamInfo);
            containers.add(container);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", order.orderNo);
        data.add("containerList", containers);
        reply.addProperty("code", 200);
        reply.addProperty("salt", order.salt);
        reply.add("data", data);
        return reply.toString();
    }

    private synchronized Map<String, Object> queryOrderStatus(String appId, String orderId, String salt) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Order order = orders.get(appId + "/" + orderId);
        if (order == null) {
            reply.put("code", 404);
            reply.put("orderStatus", "PAY_NONE");
            reply.put("errorMessage", "no such order");
        } else if (salt != null && !salt.equals(order.salt)) {
            reply.put("code", 403);
            reply.put("errorMessage", "salt does not match the order");
        } else {
            order.queries++;
            reply.put("code", 200);
            reply.put("orderStatus", order.status);
            reply.put("data", Collections.singletonMap("trade_platform", order.platform));
        }
        return reply;
    }

    private static String arg(JsonArray args, int index) {
        JsonElement arg = index < args.size() ? args.get(index) : null;
        return arg == null || arg.isJsonNull() ? null : arg.getAsString();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private LocalServer.Response reply(String key, int status, String message) throws Exception {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("result", message);
        return reply(key, result);
    }

    private LocalServer.Response reply(String key, Map<String, Object> result) throws Exception {
        byte[] json = gson.toJson(result).getBytes(UTF8);
        if (key == null) {
            return LocalServer.Response.json(new String(json, UTF8));
        }
        return LocalServer.Response.bytes("application/octet-stream", AESUtilByte.encode(key.getBytes(UTF8), json, true));
    }
}
