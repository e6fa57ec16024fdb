/*
 * Stand-in for the app's backend (see AppBackend): signing in and the account's devices, with the two
 * outside services behind them:
 * - the SMS gateway: codes are issued and kept here, never sent; only a test reads one (smsCode);
 * - WeChat's QR sign-in: the QR page (wechat/qrcode.html); only a test confirms a scan (confirmWeChat),
 *   which gives the code that WeChat's page hands to the app after the scan.
 * Endpoints: user/getSmsByMobile2, user/register, user/bindThirdLogin, tv/wxLogin, tv/isRelate,
 * tv/deviceRelate and /cibn/login. Data: account.json (WeChat accounts, devices related to users, CIBN
 * accounts); the users themselves are users.json's (UserApi).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.server.LocalServer;

public class AccountApi {

    private final AppBackend backend;
    private final SecureRandom random = new SecureRandom();
    /** SMS codes issued, by smsType + ":" + phone; each registers or binds once. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat sign-in codes of confirmed scans, to the WeChat account's unionId; each is used once. */
    private final Map<String, String> weChatCodes = new HashMap<>();

    AccountApi(AppBackend backend) {
        this.backend = backend;
        backend.add("user/getSmsByMobile2", this::sendSms);
        backend.add("user/register", this::register);
        backend.add("user/bindThirdLogin", this::bindWeChat);
        backend.add("tv/wxLogin", this::weChatLogin);
        backend.add("tv/isRelate", this::isRelate);
        backend.add("tv/deviceRelate", this::relate);
        backend.add("cibn/login", this::cibnLogin);
        backend.add("wechat/qrcode.html", this::qrCodePage);
    }

    /** The test's look at the SMS a phone would have received: the code issued for it, or null. */
    public synchronized String smsCode(String smsType, String phone) {
        return smsCodes.get(smsType + ":" + phone);
    }

    /**
     * The test's scan of the QR with WeChat, confirmed on the phone by the account unionId: returns the
     * code that WeChat's page then passes to the app.
     */
    public synchronized String confirmWeChat(String unionId) throws IOException {
        if (weChat(unionId) == null) {
            throw new IllegalArgumentException("account.json has no WeChat account " + unionId);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        weChatCodes.put(code, unionId);
        return code;
    }

    /** WeChat's sign-in QR, as the login screen shows it. */
    private LocalServer.Response qrCodePage(LocalServer.Request request) {
        String page = "<html><body style=\"margin:0;text-align:center\">"
                + "<img src=\"../img/wechat/qrcode.png\" width=\"200\" height=\"200\"/>"
                + "<p>请使用微信扫一扫登录</p></body></html>";
        return LocalServer.Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object sendSms(LocalServer.Request request) throws AppBackend.ApiError {
        String phone = request.param("phoneNumber");
        String smsType = request.param("smsType");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "手机号码格式不正确");
        }
        if (!"register".equals(smsType) && !"wxBind".equals(smsType)) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "短信类型不正确");
        }
        smsCodes.put(smsType + ":" + phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** Signs in by phone and SMS code: the phone's user, created on its first sign-in. */
    private synchronized JsonObject register(LocalServer.Request request) throws Exception {
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        String phone = string(body, "phoneNumber");
        useSmsCode("register", phone, string(body, "smsCode"));
        return signIn(request, userByPhone(phone));
    }

    /** Binds a WeChat account that signed in unbound to a phone (checked by SMS code), and signs in. */
    private synchronized JsonObject bindWeChat(LocalServer.Request request) throws Exception {
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        String phone = string(body, "phoneNumber");
        JsonObject weChat = weChat(string(body, "unionId"));
        if (weChat == null || !weChat.get("openId").getAsString().equals(string(body, "openId"))) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "微信授权无效");
        }
        useSmsCode("wxBind", phone, string(body, "smsCode"));
        JsonObject user = userByPhone(phone);
        user.add("wxUnionId", weChat.get("unionId"));
        user.add("wxNickName", weChat.get("nickName"));
        if (user.get("nickName").getAsString().isEmpty()) {
            user.add("nickName", weChat.get("nickName"));
        }
        return signIn(request, user);
    }

    /** The WeChat code of a confirmed scan: the bound user signed in, or the WeChat ids to bind. */
    private synchronized JsonObject weChatLogin(LocalServer.Request request) throws Exception {
        String unionId = weChatCodes.remove(String.valueOf(request.param("code")));
        if (unionId == null) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "微信授权码无效");
        }
        JsonObject login = new JsonObject();
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("wxUnionId") && unionId.equals(user.get("wxUnionId").getAsString())) {
                login.addProperty("isBind", true);
                login.add("user", signIn(request, user));
                return login;
            }
        }
        JsonObject weChat = weChat(unionId);
        JsonObject ids = new JsonObject();
        ids.add("unionId", weChat.get("unionId"));
        ids.add("openId", weChat.get("openId"));
        ids.add("wxNickName", weChat.get("nickName"));
        login.addProperty("isBind", false);
        login.add("user", ids);
        return login;
    }

    private synchronized JsonObject isRelate(LocalServer.Request request) throws Exception {
        JsonObject user = backend.users.user(request);
        JsonElement related = backend.data("account.json").getAsJsonObject("devices").get(deviceId(request));
        JsonObject relate = new JsonObject();
        relate.addProperty("isRelate", related != null && related.equals(user.get("id")));
        relate.add("userid", related);
        return relate;
    }

    private synchronized Object relate(LocalServer.Request request) throws Exception {
        JsonObject user = backend.users.user(request);
        backend.data("account.json").getAsJsonObject("devices").add(deviceId(request), user.get("id"));
        return null;
    }

    /** The CIBN account of the signed-in user (created on first use) with a new access token. */
    private synchronized JsonObject cibnLogin(LocalServer.Request request) throws Exception {
        JsonObject user = backend.users.user(request);
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        if (!user.get("id").getAsString().equals(string(body, "userid"))) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "用户不一致");
        }
        JsonObject accounts = backend.data("account.json").getAsJsonObject("cibn");
        if (!accounts.has(string(body, "userid"))) {
            accounts.addProperty(string(body, "userid"), 880001 + accounts.size());
        }
        JsonObject cibn = new JsonObject();
        cibn.addProperty("accessToken", UUID.randomUUID().toString());
        cibn.add("uid", accounts.get(string(body, "userid")));
        // the app compares expireIn with the clock: the moment the token expires, in ms
        cibn.addProperty("expireIn", System.currentTimeMillis() + 7200 * 1000L);
        return cibn;
    }

    private void useSmsCode(String smsType, String phone, String code) throws AppBackend.ApiError {
        String issued = smsCodes.get(smsType + ":" + phone);
        if (issued == null || !issued.equals(code)) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "验证码错误");
        }
        smsCodes.remove(smsType + ":" + phone);
    }

    /** A new session for the user: its token identifies the user on later calls. */
    private JsonObject signIn(LocalServer.Request request, JsonObject user) {
        user.addProperty("sessionToken", "session-" + UUID.randomUUID());
        return UserApi.reply(request, user);
    }

    private JsonObject userByPhone(String phone) throws IOException {
        int lastId = 0;
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (phone.equals(user.get("phoneNumber").getAsString())) {
                return user;
            }
            lastId = Math.max(lastId, user.get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(lastId + 1));
        user.addProperty("phoneNumber", phone);
        user.addProperty("username", phone);
        user.addProperty("nickName", "");
        user.addProperty("avatarUrl", "");
        user.addProperty("openClassVip", false);
        user.addProperty("superVip", false);
        user.addProperty("superVipUnlockTextbookTimes", 0);
        users().add(user);
        return user;
    }

    private JsonObject weChat(String unionId) throws IOException {
        for (JsonElement element : backend.data("account.json").getAsJsonArray("wechat")) {
            if (element.getAsJsonObject().get("unionId").getAsString().equals(unionId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray users() throws IOException {
        return backend.data("users.json").getAsJsonArray("users");
    }

    private static String deviceId(LocalServer.Request request) throws Exception {
        String deviceId = AppBackend.header(request, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "缺少设备号");
        }
        return deviceId;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}
