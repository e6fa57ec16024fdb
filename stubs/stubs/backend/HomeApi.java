/*
 * Stand-in for the app's backend (see AppBackend): the home page cells, pageCell/cellList.
 * Data: home.json (courses, and the cells of each page place that list them).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import stubs.server.LocalServer;

class HomeApi {

    private final AppBackend backend;

    HomeApi(AppBackend backend) {
        this.backend = backend;
        backend.add("pageCell/cellList", new AppBackend.Endpoint() {
            @Override
            public Object reply(LocalServer.Request request) throws Exception {
                return cellList(request);
            }
        });
    }

    /** The cells of one place (cellPlace), each with its first items; relative picture paths made absolute. */
    private JsonObject cellList(LocalServer.Request request) throws IOException, AppBackend.ApiError {
        String place = request.param("cellPlace");
        JsonArray list = new JsonArray();
        for (JsonElement element : backend.data("home.json").getAsJsonArray("cells")) {
            JsonObject cell = element.getAsJsonObject();
            if (!cell.get("place").getAsString().equals(place)) {
                continue;
            }
            JsonObject reply = new JsonObject();
            reply.add("cellId", cell.get("cellId"));
            reply.add("name", cell.get("name"));
            reply.add("cellType", cell.get("cellType"));
            reply.add("list", items(request, cell));
            list.add(reply);
        }
        if (list.size() == 0) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个位置的栏目：" + place);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A cell's items: its navigation entries, or the first "show" of its courses. */
    private JsonArray items(LocalServer.Request request, JsonObject cell) throws IOException {
        JsonArray items = new JsonArray();
        if (cell.has("navigations")) {
            for (JsonElement nav : cell.getAsJsonArray("navigations")) {
                JsonObject item = nav.getAsJsonObject().deepCopy();
                item.addProperty("bgUrl", AppBackend.url(request, item.get("bgUrl").getAsString()));
                items.add(item);
            }
            return items;
        }
        JsonArray ids = cell.getAsJsonArray("courses");
        int show = cell.has("show") ? cell.get("show").getAsInt() : ids.size();
        for (int i = 0; i < ids.size() && i < show; i++) {
            items.add(course(request, ids.get(i).getAsInt()));
        }
        return items;
    }

    /** A course of home.json by id, its cover made absolute. */
    JsonObject course(LocalServer.Request request, int id) throws IOException {
        for (JsonElement element : backend.data("home.json").getAsJsonArray("courses")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject course = element.getAsJsonObject().deepCopy();
                course.addProperty("coverImage", AppBackend.url(request, course.get("coverImage").getAsString()));
                return course;
            }
        }
        throw new IOException("home.json has no course " + id);
    }
}
