/*
 * Stand-in for the Letv pay server of the intermodal SDK (com.letv.tvos.intermodal.pay.config.CoinConfig), on
 * LocalServer. Merchants are app keys with their secrets (addMerchant; the Le-coin merchant is made at start).
 * It lists the payment types, creates real orders from signed requests (sign: MD5 of the sorted k=v& pairs and
 * key=<secret>, as SignUtil makes it), answers every order's status unpaid (only a test's own pay() pays one), keeps Le-coin balances (0: nobody
 * can pay here, so a coin payment gets 10005), lists the coin packages and answers VIP status none.
 * Replies: {code, msg, success, cost, errors, data}. Starting it points CoinConfig (System properties
 * letv.pay.url, letv.coin.appkey, letv.coin.secret) at it.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LetvPayServer {

    private static class Order {
        String merchantNo;
        String orderNo;
        String sign;
        String externalOrderId;
        boolean paid;
        int statusQueries;
    }

    private final LocalServer server;
    private final Map<String, String> merchants = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();

    public LetvPayServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) throws Exception {
                synchronized (LetvPayServer.this) {
                    return LetvPayServer.this.handle(request);
                }
            }
        });
        String coinKey = "letv_vcoin";
        String coinSecret = UUID.randomUUID().toString();
        merchants.put(coinKey, coinSecret);
        System.setProperty("letv.pay.url", server.url());
        System.setProperty("letv.coin.appkey", coinKey);
        System.setProperty("letv.coin.secret", coinSecret);
    }

    public synchronized void addMerchant(String appKey, String secret) {
        merchants.put(appKey, secret);
    }

    /** How often the status of the order was asked. */
    public synchronized int statusQueries(String orderNo) {
        Order order = orders.get(orderNo);
        return order == null ? 0 : order.statusQueries;
    }

    /** A test's own call: the buyer pays the order. Returns the app's own order id it was made for. */
    public synchronized String pay(String orderNo) {
        Order order = orders.get(orderNo);
        order.paid = true;
        return order.externalOrderId;
    }

    public void stop() {
        System.clearProperty("letv.pay.url");
        System.clearProperty("letv.coin.appkey");
        System.clearProperty("letv.coin.secret");
        server.stop();
    }

    private LocalServer.Response handle(LocalServer.Request r) throws Exception {
        switch (r.path) {
            case "/api/v1/payment/typelist":
                if (!merchants.containsKey(r.param("appKey"))) {
                    return reply(4, "商户号不存在", null);
                }
                return reply(10000, "", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("typeCode", "WX").put("name", "微信"))
                        .put(new JSONObject().put("id", 2).put("typeCode", "ALI").put("name", "支付宝"))
                        .put(new JSONObject().put("id", 3).put("typeCode", "VC").put("name", "乐币")));
            case "/api/v1/operation/create": {
                String error = checkSign(r, false);
                if (error != null) {
                    return reply(error.startsWith("签名") ? 3 : 2, error, null);
                }
                Order order = new Order();
                order.merchantNo = r.param("appKey");
                order.orderNo = "LE" + (100000 + orders.size() + 1);
                order.externalOrderId = r.param("externalOrderId");
                Map<String, String> fields = new HashMap<>();
                fields.put("merchantNo", order.merchantNo);
                fields.put("orderNo", order.orderNo);
                order.sign = sign(fields, merchants.get(order.merchantNo));
                orders.put(order.orderNo, order);
                return reply(0, "", new JSONObject().put("merchantNo", order.merchantNo).put("orderNo", order.orderNo)
                        .put("sign", order.sign).put("payUrl", server.url() + "pay/" + order.orderNo)
                        .put("totalPrice", total(r.param("price"), r.param("skuCnt"))));
            }
            case "/api/v1/operation/status": {
                Order order = orders.get(r.param("orderNo"));
                if (order == null || !order.merchantNo.equals(r.param("merchantNo"))) {
                    return reply(6, "订单不存在或者已经退款", null);
                }
                if (!order.sign.equals(r.param("sign"))) {
                    return reply(3, "签名错误", null);
                }
                order.statusQueries++;
                return reply(0, "", new JSONObject().put("status", order.paid ? 1 : 0));
            }
            case "/api/v1/user/vcoin":
                return reply(10000, "", new JSONObject().put("vcoin", balance(r.param("userId"))));
            case "/api/v1/vcoin/list":
                return reply(10000, "", new JSONObject().put("list", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("price", 6).put("vcoin", 60).put("gift", 0).put("name", "60乐币"))
                        .put(new JSONObject().put("id", 2).put("price", 30).put("vcoin", 300).put("gift", 30).put("giftName", "赠30乐币").put("name", "300乐币"))
                        .put(new JSONObject().put("id", 3).put("price", 68).put("vcoin", 680).put("gift", 80).put("giftName", "赠80乐币").put("name", "680乐币"))));
            case "/api/v1/pay": {
                String error = checkSign(r, true);
                if (error != null) {
                    return reply(error.startsWith("签名") ? 3 : 2, error, null);
                }
                BigDecimal total = new BigDecimal(total(r.param("price"), r.param("quantity")));
                BigDecimal balance = balance(r.param("userId"));
                if (balance.compareTo(total) < 0) {
                    return reply(10005, "余额不足", null);
                }
                balances.put(r.param("userId"), balance.subtract(total));
                return reply(10000, "", new JSONObject().put("price", r.param("price")).put("totalAmount", total.toPlainString())
                        .put("quantity", r.param("quantity")).put("orderNo", "VC" + UUID.randomUUID()));
            }
            case "/api/v1/user/vipType":
                return reply(10000, "", new JSONObject().put("isCY", 0).put("isJT", 0));
            default:
                return null;
        }
    }

    /** null when the request carries the sign of a known merchant over its order fields, else the error. */
    private String checkSign(LocalServer.Request r, boolean coinPay) throws Exception {
        String secret = merchants.get(r.param("appKey"));
        if (secret == null) {
            return "商户号不存在";
        }
        if (empty(r.param("price")) || empty(r.param("externalProductId"))) {
            return "参数错误:sku,price和externalProductId不能同时为空";
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : new String[]{"appKey", "price", "externalProductId", "productName"}) {
            fields.put(key, r.param(key));
        }
        if (!empty(r.param("externalOrderId"))) {
            fields.put("externalOrderId", r.param("externalOrderId"));
        }
        if (coinPay) {
            fields.put("userId", r.param("userId"));
        }
        return sign(fields, secret).equals(r.param("sign")) ? null : "签名错误";
    }

    private BigDecimal balance(String userId) {
        BigDecimal balance = balances.get(userId);
        return balance == null ? BigDecimal.ZERO : balance;
    }

    private static String total(String price, String count) {
        int n = empty(count) ? 1 : Math.max(1, Integer.parseInt(count));
        return new BigDecimal(price).multiply(BigDecimal.valueOf(n)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String sign(Map<String, String> fields, String secret) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            pairs.add(e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            sb.append(pair).append("&");
        }
        sb.append("key=").append(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static LocalServer.Response reply(int code, String msg, Object data) throws Exception {
        return LocalServer.Response.json(new JSONObject().put("code", code).put("msg", msg)
                .put("success", code == 0 || code == 10000).put("cost", 0).put("errors", JSONObject.NULL)
                .put("data", data == null ? JSONObject.NULL : data).toString());
    }
}
