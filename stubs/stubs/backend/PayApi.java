/*
 * Stand-in for the app's backend (see AppBackend): products, VIP and payment. A product's page with whether the
 * user has it (production/detail, by productionId or by productionTypeId), the VIP kinds with their packages
 * (vip/info), free unlocks (production/payFree), and orders: the H5 pay URL of the official pay (pay/h5payUrl,
 * whose page data is h5pay) and the order of each TV store (pay/xiaoMiTvPayInfo2, pay/coocaaTvPayInfo2,
 * pay/dbTvInfo2, pay/leshiAppTvInfo). Every order stays unpaid: only a test's own call (AppBackend.pay, as a
 * payment service's notice would) pays it, which gives the user the product: a course goes into the user's
 * purchases of openclass.json, a book into TextbookApi's, a VIP package lengthens the user's VIP dates.
 * Data: pay.json (the stores' app ids, the VIP kinds and their packages); the courses' products are those of
 * openclass.json with their names from home.json, the books' those of textbook.json (TextbookApi).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubs.server.LocalServer;

class PayApi {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final int SINGLE_COURSE = 9;

    private static class Order {
        String orderNo;
        JsonObject user;
        JsonObject production;
        boolean paid;
    }

    private final AppBackend backend;
    private final Map<String, Order> orders = new HashMap<>();

    PayApi(AppBackend backend) {
        this.backend = backend;
        backend.add("production/detail", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                return detail(request);
            }
        });
        backend.add("vip/info", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                return vipInfo(number(request, "productionTypeId"));
            }
        });
        backend.add("production/payFree", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                return payFree(request);
            }
        });
        backend.add("pay/h5payUrl", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                JsonObject reply = new JsonObject();
                reply.addProperty("h5payUrl", AppBackend.url(request, "h5pay?orderNo=" + order(request).orderNo));
                return reply;
            }
        });
        backend.add("h5pay", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                Order order = orders.get(request.param("orderNo"));
                if (order == null) {
                    throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个订单");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("orderNo", order.orderNo);
                reply.add("name", order.production.get("name"));
                reply.add("price", order.production.get("firstPrice"));
                reply.addProperty("paid", order.paid);
                return reply;
            }
        });
        backend.add("pay/xiaoMiTvPayInfo2", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                Order order = order(request);
                JsonObject info = new JsonObject();
                info.add("appId", store("XiaoMi").get("appId"));
                info.addProperty("custOrderId", order.orderNo);
                info.add("productionName", order.production.get("name"));
                info.addProperty("price", Math.round(price(order) * 100));
                info.addProperty("prderDesc", description(order));
                return orderInfo(info);
            }
        });
        backend.add("pay/coocaaTvPayInfo2", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                Order order = order(request);
                JsonObject store = store("coocaa");
                JsonObject info = new JsonObject();
                info.add("appcode", store.get("appcode"));
                info.addProperty("tradeid", order.orderNo);
                info.add("productname", order.production.get("name"));
                info.addProperty("productsubname", description(order));
                info.add("producttype", store.get("producttype"));
                info.add("Specialtype", store.get("specialtype"));
                info.addProperty("amount", price(order));
                info.addProperty("imgUrl", AppBackend.url(request, "img/production/" + order.production.get("productionId") + ".png"));
                return orderInfo(info);
            }
        });
        backend.add("pay/dbTvInfo2", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                Order order = order(request);
                JsonObject reply = new JsonObject();
                reply.add("productionId", order.production.get("productionId"));
                reply.add("productionName", order.production.get("name"));
                reply.addProperty("firstPrice", price(order));
                reply.addProperty("description", description(order));
                reply.add("pchannel", store("dalsaria").get("pchannel"));
                reply.addProperty("order", order.orderNo);
                reply.add("extra", order.user.get("id"));
                return reply;
            }
        });
        backend.add("pay/leshiAppTvInfo", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                Order order = order(request);
                JsonObject reply = new JsonObject();
                reply.add("productionId", order.production.get("productionId"));
                reply.add("productionName", order.production.get("name"));
                reply.addProperty("productionPrice", price(order));
                reply.addProperty("number", 1);
                reply.addProperty("orderId", order.orderNo);
                reply.add("customParams", order.user.get("id"));
                return reply;
            }
        });
    }

    private JsonObject data() throws IOException {
        return backend.data("pay.json");
    }

    /** A test's own call: the order is paid and its user gets the product. */
    synchronized void pay(String orderNo) throws Exception {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (!order.paid) {
            order.paid = true;
            give(order.user, order.production, "pay");
        }
    }

    /** One product (productionId: with whether the user has it) or the VIP packages of a type (productionTypeId). */
    private JsonObject detail(LocalServer.Request request) throws Exception {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        if (request.param("productionId") != null) {
            JsonObject production = production(request, number(request, "productionId"));
            list.add(production);
            JsonObject user = signedIn(request);
            JsonObject recover = new JsonObject();
            recover.addProperty("purchased", user != null && has(user, production));
            if (user != null && vip(production) != null && has(user, production)) {
                recover.add("validity", user.get(dateField(production.get("productionTypeId").getAsInt())));
            }
            reply.add("recover", recover);
        } else {
            int type = number(request, "productionTypeId");
            for (JsonElement vip : data().getAsJsonArray("vips")) {
                if (vip.getAsJsonObject().getAsJsonArray("grants").contains(new JsonPrimitive(type))) {
                    list.addAll(packages(vip.getAsJsonObject().get("productionTypeId").getAsInt()));
                }
            }
        }
        reply.add("productionList", list);
        reply.addProperty("showVip", true);
        reply.addProperty("allowPay", true);
        return reply;
    }

    /** The VIP kinds that give the privileges of a type, each with its packages. */
    private JsonArray vipInfo(int type) throws IOException {
        JsonArray reply = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("vips")) {
            JsonObject vip = element.getAsJsonObject();
            if (vip.getAsJsonArray("grants").contains(new JsonPrimitive(type))) {
                JsonObject info = new JsonObject();
                info.add("name", vip.get("name"));
                info.add("description", vip.get("description"));
                info.add("productionTypeId", vip.get("productionTypeId"));
                info.add("productionList", packages(vip.get("productionTypeId").getAsInt()));
                reply.add(info);
            }
        }
        return reply;
    }

    private JsonArray packages(int type) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement production : data().getAsJsonArray("productions")) {
            if (production.getAsJsonObject().get("productionTypeId").getAsInt() == type) {
                list.add(production);
            }
        }
        return list;
    }

    private synchronized Object payFree(LocalServer.Request request) throws Exception {
        JsonObject user = backend.users.user(request);
        JsonObject production = production(request, number(request, "productionId"));
        if (!production.has("isFree") || !production.get("isFree").getAsBoolean()) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "该商品不能免费解锁");
        }
        give(user, production, "free");
        return null;
    }

    /** A new unpaid order of the signed-in user for the product asked for (by productionId, or a book's). */
    private synchronized Order order(LocalServer.Request request) throws Exception {
        Order order = new Order();
        order.user = backend.users.user(request);
        if (request.param("productionId") == null && request.param("bookId") != null) {
            JsonObject book = backend.textbooks.book(request.param("bookId"), request.param("publishingId"));
            order.production = production(request, book.get("productionId").getAsInt());
        } else {
            order.production = production(request, number(request, "productionId"));
        }
        order.orderNo = "TB" + (100001 + orders.size());
        orders.put(order.orderNo, order);
        return order;
    }

    /** A product: a VIP package (pay.json), a course's (openclass.json) or a book's (textbook.json). */
    private JsonObject production(LocalServer.Request request, int id) throws Exception {
        JsonObject book = backend.textbooks.bookSoldAs(String.valueOf(id));
        if (book != null) {
            JsonObject production = new JsonObject();
            production.addProperty("productionId", id);
            production.add("bookId", book.get("id"));
            production.add("publishingId", book.get("publishingId"));
            production.add("name", book.get("bookName"));
            production.add("firstPrice", book.get("price"));
            production.add("isFree", book.get("isFree"));
            return production;
        }
        for (JsonElement production : data().getAsJsonArray("productions")) {
            if (production.getAsJsonObject().get("productionId").getAsInt() == id) {
                return production.getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> entry : backend.data("openclass.json").getAsJsonObject("courses").entrySet()) {
            JsonObject course = entry.getValue().getAsJsonObject();
            if (course.get("productionId").getAsInt() == id) {
                JsonObject production = new JsonObject();
                production.addProperty("productionId", id);
                production.addProperty("productionTypeId", SINGLE_COURSE);
                production.add("name", backend.home.course(request, Integer.parseInt(entry.getKey())).get("name"));
                production.add("firstPrice", course.get("price"));
                production.add("isFree", course.get("free"));
                return production;
            }
        }
        throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个商品：" + id);
    }

    /** Whether the user has the product: a VIP package while that VIP lasts, an item once bought. */
    private boolean has(JsonObject user, JsonObject production) throws Exception {
        if (production.has("bookId")) {
            return backend.textbooks.has(user, backend.textbooks.bookSoldAs(production.get("productionId").getAsString()));
        }
        if (vip(production) != null) {
            String field = dateField(production.get("productionTypeId").getAsInt());
            return user.has(field) && !user.get(field).isJsonNull()
                    && new SimpleDateFormat(DATE).parse(user.get(field).getAsString()).after(new Date());
        }
        return coursesBought(user).contains(production.get("productionId"));
    }

    /** The course products the user has bought (openclass.json's purchases, by user name). */
    private JsonArray coursesBought(JsonObject user) throws IOException {
        JsonObject purchases = backend.data("openclass.json").getAsJsonObject("purchases");
        String name = user.get("username").getAsString();
        if (!purchases.has(name)) {
            purchases.add(name, new JsonArray());
        }
        return purchases.getAsJsonArray(name);
    }

    private void give(JsonObject user, JsonObject production, String method) throws Exception {
        if (production.has("bookId")) {
            backend.textbooks.give(user, backend.textbooks.bookSoldAs(production.get("productionId").getAsString()), method);
            return;
        }
        JsonObject vip = vip(production);
        if (vip == null) {
            if (!coursesBought(user).contains(production.get("productionId"))) {
                coursesBought(user).add(production.get("productionId"));
            }
            return;
        }
        for (JsonElement type : vip.getAsJsonArray("grants")) {
            lengthen(user, type.getAsInt(), production.get("validityDays").getAsInt());
        }
        if (production.has("unlockTextbookTimes")) {
            int times = user.has("superVipUnlockTextbookTimes") ? user.get("superVipUnlockTextbookTimes").getAsInt() : 0;
            user.addProperty("superVipUnlockTextbookTimes", times + production.get("unlockTextbookTimes").getAsInt());
        }
    }

    /** The user's VIP of a type runs days longer, from its end or, when it has ended, from now. */
    private static void lengthen(JsonObject user, int type, int days) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        String field = dateField(type);
        Date now = new Date();
        Date end = user.has(field) && !user.get(field).isJsonNull() ? format.parse(user.get(field).getAsString()) : now;
        if (!end.after(now)) {
            end = now;
            user.addProperty(field + "Begin", format.format(now));
        }
        user.addProperty(field, format.format(new Date(end.getTime() + days * 24L * 60 * 60 * 1000)));
        user.addProperty(type == 10 ? "superVip" : "openClassVip", true);
    }

    private static String dateField(int type) {
        return type == 10 ? "superVipDate" : "openClassVipDate";
    }

    /** The VIP kind a product belongs to, or null for an item. */
    private JsonObject vip(JsonObject production) throws IOException {
        for (JsonElement vip : data().getAsJsonArray("vips")) {
            if (vip.getAsJsonObject().get("productionTypeId").equals(production.get("productionTypeId"))) {
                return vip.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject store(String channel) throws IOException {
        return data().getAsJsonObject("stores").getAsJsonObject(channel);
    }

    private static JsonObject orderInfo(JsonObject info) {
        JsonObject reply = new JsonObject();
        reply.add("orderInfo", info);
        return reply;
    }

    private static double price(Order order) {
        return order.production.get("firstPrice").getAsDouble();
    }

    private static String description(Order order) {
        return order.production.has("description") ? order.production.get("description").getAsString()
                : order.production.get("name").getAsString();
    }

    private JsonObject signedIn(LocalServer.Request request) throws IOException {
        try {
            return backend.users.user(request);
        } catch (AppBackend.ApiError e) {
            return null;
        }
    }

    private static int number(LocalServer.Request request, String name) throws AppBackend.ApiError {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "参数错误：" + name);
        }
    }
}
