/*
 * Stand-in for the Letv SSO server (com.quadatec.accountauthsdk.config.ServerUrls), on LocalServer.
 * It issues auth codes for the account that the TV's account app hands over (/oauthopen/authorize),
 * exchanges a code for access and refresh tokens, refreshes them, answers user info for a valid token,
 * and makes sign-in QR codes (nobody scans them here, so their check never yields a code).
 * Replies: {status: 1, result: {...}} or {status: 0, error, error_code}. Starting it points the SDK's
 * base URL (System property letv.sso.url) at it.
 */
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class LetvSsoServer {

    private static class Grant {
        String clientId;
        String uid;
        String nickname;
        String refreshToken;
    }

    private final LocalServer server;
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, String> qrCodes = new HashMap<>();

    public LetvSsoServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) throws Exception {
                synchronized (LetvSsoServer.this) {
                    return LetvSsoServer.this.handle(request);
                }
            }
        });
        System.setProperty("letv.sso.url", server.url().substring(0, server.url().length() - 1));
    }

    public void stop() {
        System.clearProperty("letv.sso.url");
        server.stop();
    }

    private LocalServer.Response handle(LocalServer.Request r) throws Exception {
        String clientId = r.param("client_id");
        switch (r.path) {
            case "/oauthopen/authorize": {
                if (empty(clientId) || empty(r.param("uid"))) {
                    return error("1000", "missing parameter");
                }
                Grant grant = new Grant();
                grant.clientId = clientId;
                grant.uid = r.param("uid");
                grant.nickname = r.param("nickname");
                String code = UUID.randomUUID().toString();
                codes.put(code, grant);
                return ok(new JSONObject().put("code", code));
            }
            case "/oauthopen/accesstoken": {
                if (empty(clientId) || empty(r.param("client_secret")) || empty(r.param("code"))) {
                    return error("1000", "missing parameter");
                }
                Grant grant = codes.remove(r.param("code"));
                if (grant == null) {
                    return error("1002", "illegal authorize code");
                }
                if (!grant.clientId.equals(clientId)) {
                    return error("1004", "client and code do not match");
                }
                grant.refreshToken = UUID.randomUUID().toString();
                refreshTokens.put(grant.refreshToken, grant);
                return ok(issueToken(grant));
            }
            case "/oauthopen/refreshtoken": {
                Grant grant = refreshTokens.get(r.param("refreshtoken"));
                if (grant == null || !grant.clientId.equals(clientId) || !grant.uid.equals(r.param("uid"))) {
                    return error("1006", "unacceptable token");
                }
                return ok(issueToken(grant));
            }
            case "/oauthopen/userinfo":
            case "/oauthopen/usertopinfo": {
                Grant grant = accessTokens.get(r.param("access_token"));
                if (grant == null || !grant.clientId.equals(clientId) || !grant.uid.equals(r.param("uid"))) {
                    return error("1006", "unacceptable token");
                }
                return ok(new JSONObject().put("letv_uid", grant.uid).put("nickname", grant.nickname)
                        .put("file_300*300", "").put("file_200*200", "").put("file_70*70", "").put("file_50*50", "")
                        .put("mobile", "").put("email", ""));
            }
            case "/oauthopen/qrcode": {
                if (empty(clientId)) {
                    return error("1000", "missing parameter");
                }
                String key = UUID.randomUUID().toString();
                qrCodes.put(key, clientId);
                return ok(new JSONObject().put("key", key).put("url", server.url() + "oauthopen/qrcode/image?key=" + key));
            }
            case "/oauthopen/qrcode/image": {
                String key = r.param("key");
                if (!qrCodes.containsKey(key)) {
                    return LocalServer.Response.status(404);
                }
                return LocalServer.Response.bytes("image/png", qrImage(server.url() + "oauthopen/qrcode/scan?key=" + key));
            }
            case "/oauthopen/qrcode/check": {
                if (!qrCodes.containsKey(r.param("key"))) {
                    return error("1002", "unknown qrcode");
                }
                return error("1005", "qrcode not scanned yet");
            }
            default:
                return null;
        }
    }

    private JSONObject issueToken(Grant grant) throws Exception {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, grant);
        return new JSONObject().put("access_token", accessToken).put("refresh_token", grant.refreshToken)
                .put("letv_uid", grant.uid).put("expires_in", 7200);
    }

    private static byte[] qrImage(String content) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static LocalServer.Response ok(JSONObject result) throws Exception {
        return LocalServer.Response.json(new JSONObject().put("status", 1).put("result", result).toString());
    }

    private static LocalServer.Response error(String code, String message) throws Exception {
        return LocalServer.Response.json(new JSONObject().put("status", 0).put("error", message)
                .put("error_code", code).toString());
    }
}
