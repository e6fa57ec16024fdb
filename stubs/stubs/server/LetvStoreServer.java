/*
 * Stand-in for the Letv TV store servers that the old pay SDK (com.letv.tvos.paysdk) and LetvSdk call:
 * the hades payment API (payment types, orders, order status, product info, Le-coin balance) under
 * hades/api, and the game-center mall API (VIP list and VIP orders, TV class, WanBei credit, VIP state,
 * picture ads, the Le-coin recharge page) under gc. Billing: every order stays unpaid (WAIT_PAY, then
 * CLOSED when its pay time runs out); a Le-coin order is paid only from a balance, and balances are 0.
 * Only a test's own call (markPaid, setCoins) pays or funds anything; WanBei credit is never granted.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LetvStoreServer {
    private static LetvStoreServer shared;

    /** Payment types: id, name, channel code, type code. */
    private static final String[][] PAYMENTS = {
            {"1", "微信支付", "WX_NATIVE", "SCAN"}, {"2", "支付宝", "ALI_CLIENT", "SCAN"},
            {"3", "乐币支付", "VIRTUAL_CURRENCY", "COIN"}, {"4", "充值卡", "SZF_CARD", "CARD"},
            {"5", "玩贝", "CREDIT_PAYMENT", "CREDIT"}};
    private static final String[][] CARD_TYPES = {{"1", "移动充值卡"}, {"2", "联通充值卡"}, {"3", "电信充值卡"}};
    /** Products: sku, name, price. */
    private static final String[][] PRODUCTS = {{"book_grade1", "一年级语文课本", "9.90"}, {"book_grade2", "二年级语文课本", "12.00"}};
    /** VIP kinds: sku, name, price, months. */
    private static final String[][] VIPS = {{"vip_month", "月度会员", "19.90", "1"}, {"vip_quarter", "季度会员", "49.90", "3"},
            {"vip_half", "半年会员", "88.00", "6"}, {"vip_year", "年度会员", "168.00", "12"}};
    private static final int DEFAULT_PAY_SECONDS = 600;
    private static final byte[] AD_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static class Order {
        String number;
        String sku;
        String name;
        String user;
        String channel;
        BigDecimal total;
        int quantity;
        long created;
        int paySeconds;
        boolean paid;
    }

    private final LocalServer server;
    private final Gson gson = new Gson();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, BigDecimal> coins = new HashMap<>();
    private int nextOrder = 1;

    /** One server per test run: the pay SDK reads its addresses once. */
    public static synchronized LetvStoreServer shared() throws IOException {
        if (shared == null) {
            shared = new LetvStoreServer();
        }
        return shared;
    }

    public LetvStoreServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) {
                return answer(request);
            }
        });
    }

    public String hadesUrl() {
        return server.url() + "hades/api";
    }

    public String gcUrl() {
        return server.url() + "gc";
    }

    /** A test's own call: the order has been paid. */
    public synchronized void markPaid(String orderNumber) {
        orders.get(orderNumber).paid = true;
    }

    /** A test's own call: the user's Le-coin balance. */
    public synchronized void setCoins(String user, String amount) {
        coins.put(user, new BigDecimal(amount));
    }

    /** The number of the latest order, or null. */
    public synchronized String lastOrderNumber() {
        String last = null;
        for (String number : orders.keySet()) {
            last = number;
        }
        return last;
    }

    private synchronized LocalServer.Response answer(LocalServer.Request r) {
        String path = r.path;
        if (path.startsWith("/gc/ad/")) {
            return LocalServer.Response.bytes("image/png", AD_PNG);
        }
        if (path.startsWith("/hades/pay/")) {
            // The QR code of an order leads to this fixed page, which only shows the order number
            // and never marks the order paid, whereas scanning a real payment QR code lets the
            // user pay.
            return html("扫码支付订单 " + path.substring("/hades/pay/".length()) + "：等待付款");
        }
        if (empty(r.param("appKey"))) {
            return error(400, "appKey.empty", "AppKey为空");
        }
        switch (path) {
            case "/hades/api/paymentTypes/v3":
            case "/gc/api/mall/hades/paymentTypes/v3":
                return paymentTypes();
            case "/hades/api/paymentChildTypes":
                JsonArray types = new JsonArray();
                for (String[] t : CARD_TYPES) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Integer.parseInt(t[0]));
                    o.addProperty("name", t[1]);
                    types.add(o);
                }
                return json(types);
            case "/hades/api/order/product":
                return createOrder(r);
            case "/hades/api/order/status":
                return orderStatus(r.param("orderNumber"));
            case "/hades/api/product_with_buy_info":
                return productInfo(r);
            case "/hades/api/getUserCoin":
                JsonObject coin = new JsonObject();
                coin.addProperty("code", 2000);
                coin.addProperty("status", "SUCC");
                JsonObject entity = new JsonObject();
                entity.addProperty("tvCoin", balance(r.param("username")));
                entity.addProperty("mobileCoin", 0);
                entity.addProperty("isSetPass", 0);
                coin.add("entity", entity);
                return json(coin);
            case "/gc/api/mall/sku/typelist/MEMBER":
                return vipList();
            case "/gc/api/mall/order/member/createorderid":
                return vipOrder(r);
            case "/gc/api/mall/gametv/gettvclazz":
                return LocalServer.Response.json("{\"tvClazz\":\"normal\"}");
            case "/gc/credit/account/info":
                return LocalServer.Response.json("{\"status\":\"NOTOPEN\",\"canApply\":true,\"capacity\":0,\"debt\":0,\"canUse\":0,\"leftDay\":0}");
            case "/gc/credit/account/applyopen":
                return LocalServer.Response.json("{\"status\":\"FAILURE\",\"capacity\":0}");
            case "/gc/api/mall/member/state":
                return vipState(r.param("userId"));
            case "/gc/api/ad/pic":
                return LocalServer.Response.json("{\"pic\":\"" + gcUrl() + "/ad/" + r.param("type") + ".png\",\"url\":\"\",\"showTimes\":1}");
            case "/gc/recharge":
                StringBuilder page = new StringBuilder("乐币充值（1 元 = 1 乐币）：");
                for (int amount : new int[]{10, 50, 100}) {
                    page.append("<p>").append(amount).append(" 乐币</p>");
                }
                return html(page.toString());
            default:
                return null;
        }
    }

    private LocalServer.Response paymentTypes() {
        JsonArray list = new JsonArray();
        int sort = 0;
        for (String[] p : PAYMENTS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(p[0]));
            o.addProperty("name", p[1]);
            o.addProperty("channelCode", p[2]);
            o.addProperty("typeCode", p[3]);
            o.addProperty("sort", sort++);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("payTypes", list);
        JsonObject adv = new JsonObject();
        adv.addProperty("bottompic", gcUrl() + "/ad/bottom.png");
        reply.add("payadv", adv);
        return json(reply);
    }

    private LocalServer.Response createOrder(LocalServer.Request r) {
        // The sign parameter only has to be present and its value is never checked, whereas a
        // payment API that takes a signature rejects a request whose signature does not match.
        if (!"POST".equals(r.method) || empty(r.param("sign"))) {
            return error(401, "401.error", "用户授权失败,请重新登录");
        }
        String[] product = find(r.param("sku"));
        Order order = r.param("orderNumber") == null ? null : orders.get(r.param("orderNumber"));
        if (order == null) {
            order = new Order();
            order.quantity = empty(r.param("quantity")) || "null".equals(r.param("quantity")) ? 1 : Integer.parseInt(r.param("quantity"));
            if (product != null) {
                order.sku = product[0];
                order.name = product[1];
                order.total = new BigDecimal(product[2]).multiply(new BigDecimal(order.quantity));
            } else if (!empty(r.param("marketName")) && !empty(r.param("price"))) {
                order.name = r.param("marketName");
                order.total = new BigDecimal(r.param("price")).multiply(new BigDecimal(order.quantity));
            } else {
                return error(400, "invalid.sku", "sku非法");
            }
            order.user = r.param("username");
            order.paySeconds = empty(r.param("payInvalidTime")) || "null".equals(r.param("payInvalidTime"))
                    ? DEFAULT_PAY_SECONDS : Integer.parseInt(r.param("payInvalidTime"));
        }
        order.channel = r.param("paymentChannelCode");
        if ("VIRTUAL_CURRENCY".equals(order.channel)) {
            BigDecimal balance = balance(order.user);
            if (balance.compareTo(order.total) < 0) {
                return error(400, "87", "余额不足");
            }
            coins.put(order.user, balance.subtract(order.total));
            order.paid = true;
        }
        if (order.number == null) {
            order.number = "LE" + (nextOrder++);
            order.created = System.currentTimeMillis();
            orders.put(order.number, order);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNumber", order.number);
        reply.addProperty("marketName", order.name);
        reply.addProperty("username", order.user);
        reply.addProperty("quantity", order.quantity);
        reply.addProperty("price", order.total.divide(new BigDecimal(order.quantity), 2, BigDecimal.ROUND_HALF_UP));
        reply.addProperty("totalAmount", order.total);
        reply.addProperty("qrCode", server.url() + "hades/pay/" + order.number);
        return json(reply);
    }

    private LocalServer.Response orderStatus(String number) {
        Order order = orders.get(number);
        if (order == null) {
            return error(400, "not.found.order", "找不到订单");
        }
        String status;
        String name;
        if (order.paid) {
            status = "PAID";
            name = "已支付";
        } else if (System.currentTimeMillis() > order.created + order.paySeconds * 1000L) {
            status = "CLOSED";
            name = "订单已超时关闭";
        } else {
            status = "WAIT_PAY";
            name = "待支付";
        }
        return LocalServer.Response.json("{\"orders\":[{\"orderNumber\":\"" + number + "\",\"status\":\"" + status
                + "\",\"statusName\":\"" + name + "\"}]}");
    }

    private LocalServer.Response productInfo(LocalServer.Request r) {
        String[] product = find(r.param("productCode"));
        if (product == null) {
            return error(400, "invalid.sku", "sku非法");
        }
        boolean bought = false;
        for (Order order : orders.values()) {
            bought |= order.paid && product[0].equals(order.sku) && order.user != null && order.user.equals(r.param("username"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("sku", product[0]);
        reply.addProperty("name", product[1]);
        reply.addProperty("price", product[2]);
        reply.addProperty("displayPrice", "¥" + product[2]);
        reply.addProperty("isBuy", bought);
        return json(reply);
    }

    private LocalServer.Response vipList() {
        JsonArray list = new JsonArray();
        int id = 1;
        for (String[] v : VIPS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id++);
            o.addProperty("sku", v[0]);
            o.addProperty("name", v[1]);
            o.addProperty("amount", new BigDecimal(v[2]));
            o.addProperty("originalamount", new BigDecimal(v[2]));
            o.addProperty("priceUnit", "元");
            o.addProperty("productUnit", "月");
            o.addProperty("productAmount", Integer.parseInt(v[3]));
            o.addProperty("type", "MEMBER");
            list.add(o);
        }
        return json(list);
    }

    private LocalServer.Response vipOrder(LocalServer.Request r) {
        String[] vip = find(r.param("sku"));
        if (vip == null || !vip[0].startsWith("vip_")) {
            LocalServer.Response response = LocalServer.Response.json("{\"code\":400,\"msg\":\"无效sku\"}");
            response.status = 400;
            return response;
        }
        Order order = new Order();
        order.number = "LE" + (nextOrder++);
        order.sku = vip[0];
        order.name = vip[1];
        order.total = new BigDecimal(vip[2]);
        order.quantity = 1;
        order.user = r.param("username");
        order.created = System.currentTimeMillis();
        order.paySeconds = DEFAULT_PAY_SECONDS;
        orders.put(order.number, order);
        return LocalServer.Response.json("{\"orderid\":\"" + order.number + "\",\"orderCreateTime\":" + order.created
                + ",\"orderInvalidTime\":1800,\"payInvalidTime\":" + DEFAULT_PAY_SECONDS + ",\"backUrl\":\"\"}");
    }

    /** A member is a VIP (isvip 1) while a paid VIP order covers today. */
    private LocalServer.Response vipState(String userId) {
        long end = 0;
        for (Order order : orders.values()) {
            String[] vip = order.sku == null ? null : find(order.sku);
            if (order.paid && vip != null && vip[0].startsWith("vip_") && userId != null && userId.equals(order.user)) {
                end = Math.max(end, order.created) + Integer.parseInt(vip[3]) * 30L * 24 * 3600 * 1000;
            }
        }
        int isvip = end > System.currentTimeMillis() ? 1 : 0;
        return LocalServer.Response.json("{\"userid\":" + (userId == null || !userId.matches("\\d+") ? 0 : userId)
                + ",\"isvip\":" + isvip + ",\"endtime\":\"" + (end == 0 ? "" : String.valueOf(end)) + "\"}");
    }

    private static String[] find(String sku) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(sku)) {
                return p;
            }
        }
        for (String[] v : VIPS) {
            if (v[0].equals(sku)) {
                return v;
            }
        }
        return null;
    }

    private BigDecimal balance(String user) {
        BigDecimal balance = user == null ? null : coins.get(user);
        return balance == null ? BigDecimal.ZERO : balance;
    }

    private LocalServer.Response json(Object body) {
        return LocalServer.Response.json(gson.toJson(body));
    }

    private static LocalServer.Response error(int status, String code, String message) {
        LocalServer.Response response = LocalServer.Response.json("{\"errorCode\":\"" + code + "\",\"errorMsg\":\"" + message + "\"}");
        response.status = status;
        return response;
    }

    private static LocalServer.Response html(String body) {
        return LocalServer.Response.bytes("text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
