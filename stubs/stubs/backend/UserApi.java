/*
 * Stand-in for the app's backend (see AppBackend): the users and their sessions, user/info.
 * Data: users.json (the accounts; a user whose sessionToken is set has signed in on a device before).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import stubs.server.LocalServer;

class UserApi {

    private final AppBackend backend;

    UserApi(AppBackend backend) {
        this.backend = backend;
        backend.add("user/info", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                JsonObject user = user(request).deepCopy();
                String avatar = user.has("avatarUrl") ? user.get("avatarUrl").getAsString() : "";
                if (avatar.startsWith("img/")) {
                    user.addProperty("avatarUrl", AppBackend.url(request, avatar));
                }
                return user;
            }
        });
    }

    /** The user whose session the request carries (sessionToken header). */
    synchronized JsonObject user(LocalServer.Request request) throws IOException, AppBackend.ApiError {
        String token = AppBackend.header(request, "sessionToken");
        for (JsonElement element : backend.data("users.json").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (token != null && user.has("sessionToken") && token.equals(user.get("sessionToken").getAsString())) {
                return user;
            }
        }
        throw new AppBackend.ApiError(AppBackend.NOT_LOGGED_IN, "请先登录");
    }
}
