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
                return UserApi.reply(request, user(request));
            }
        });
    }

    /** A user as the app gets it: a copy with the avatar's picture path made absolute. */
    static JsonObject reply(LocalServer.Request request, JsonObject user) {
        JsonObject copy = user.deepCopy();
        String avatar = copy.has("avatarUrl") ? copy.get("avatarUrl").getAsString() : "";
        if (avatar.startsWith("img/")) {
            copy.addProperty("avatarUrl", AppBackend.url(request, avatar));
        }
        return copy;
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
