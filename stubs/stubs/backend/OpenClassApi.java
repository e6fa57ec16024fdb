/*
 * Stand-in for the app's backend (see AppBackend): the open classes. Lists by classify, popular
 * (openClass/list) and new (openClass/newOnline), a home cell page by page (pageCell/cellMore), the
 * pinyin search (tv/videoSearch), a course's page with its episodes (tv/detailLimitTV) and their
 * videos (media/course), the signed-in user's favourites and likes (openClass/favorite, like, dislike).
 * Data: openclass.json (classifies, page size, per course its classify, readers, date online, pinyin,
 * product, introduction, recommendations and episodes, and the products each user has bought); the
 * courses' names, types and covers are those of home.json.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.LocalServer;

class OpenClassApi {

    private final AppBackend backend;
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();

    OpenClassApi(AppBackend backend) {
        this.backend = backend;
        backend.add("openClass/list", request -> courseVideo(request, "readCount"));
        backend.add("openClass/newOnline", request -> courseVideo(request, "onlineDate"));
        backend.add("pageCell/cellMore", this::cellMore);
        backend.add("tv/videoSearch", this::search);
        backend.add("tv/detailLimitTV", this::detail);
        backend.add("media/course", this::video);
        backend.add("openClass/favorite", this::favorite);
        backend.add("openClass/like", request -> mine(likes, request).add(courseId(request)));
        backend.add("openClass/dislike", request -> mine(likes, request).remove(courseId(request)));
    }

    private JsonObject data() throws IOException {
        return backend.data("openclass.json");
    }

    /** The classifies and one page of the open classes of a type (and classify), most read or newest first. */
    private JsonObject courseVideo(LocalServer.Request request, final String order) throws Exception {
        JsonArray kinds = data().getAsJsonObject("listTypes").getAsJsonArray(request.param("type"));
        if (kinds == null) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这类公开课：" + request.param("type"));
        }
        String classify = request.param("classifyId");
        List<JsonObject> courses = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("courses").entrySet()) {
            JsonObject course = course(request, Integer.parseInt(entry.getKey()));
            JsonObject extra = entry.getValue().getAsJsonObject();
            if (kinds.contains(course.get("type"))
                    && (empty(classify) || classify.equals(extra.get("classifyId").getAsString()))) {
                courses.add(course);
            }
        }
        final JsonObject extras = data().getAsJsonObject("courses");
        Collections.sort(courses, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = extras.getAsJsonObject(b.get("id").getAsString()).get(order);
                JsonElement y = extras.getAsJsonObject(a.get("id").getAsString()).get(order);
                return x.getAsJsonPrimitive().isNumber() ? Integer.compare(x.getAsInt(), y.getAsInt())
                        : x.getAsString().compareTo(y.getAsString());
            }
        });
        JsonObject hot = new JsonObject();
        hot.add("list", page(courses, request.param("pageNo")));
        JsonObject reply = new JsonObject();
        reply.add("classifyList", data().get("classifyList"));
        reply.add("hot", hot);
        return reply;
    }

    /** One page of a home cell's courses. */
    private JsonObject cellMore(LocalServer.Request request) throws Exception {
        for (JsonElement element : backend.data("home.json").getAsJsonArray("cells")) {
            JsonObject cell = element.getAsJsonObject();
            if (!cell.get("cellId").getAsString().equals(request.param("cellId")) || !cell.has("courses")) {
                continue;
            }
            List<JsonObject> courses = new ArrayList<>();
            for (JsonElement id : cell.getAsJsonArray("courses")) {
                courses.add(course(request, id.getAsInt()));
            }
            JsonObject reply = new JsonObject();
            reply.add("cellId", cell.get("cellId"));
            reply.add("name", cell.get("name"));
            reply.add("cellType", cell.get("cellType"));
            reply.add("list", page(courses, request.param("pageNo")));
            reply.addProperty("pageNo", pageNo(request.param("pageNo")));
            return reply;
        }
        throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个栏目：" + request.param("cellId"));
    }

    /** The courses whose name holds the keyword, or whose pinyin (whole or initials) starts with it. */
    private JsonArray search(LocalServer.Request request) throws Exception {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").toLowerCase();
        JsonArray found = new JsonArray();
        if (keyword.isEmpty()) {
            return found;
        }
        for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("courses").entrySet()) {
            JsonObject course = course(request, Integer.parseInt(entry.getKey()));
            String[] syllables = entry.getValue().getAsJsonObject().get("pinyin").getAsString().split(" ");
            StringBuilder initials = new StringBuilder();
            for (String syllable : syllables) {
                initials.append(syllable.charAt(0));
            }
            if (course.get("name").getAsString().contains(keyword)
                    || String.join("", syllables).startsWith(keyword) || initials.toString().startsWith(keyword)) {
                found.add(course);
            }
        }
        return found;
    }

    /** A course's page: its product and whether the user bought it, introduction, episodes, recommendations. */
    private JsonObject detail(LocalServer.Request request) throws Exception {
        int id = courseId(request);
        JsonObject course = course(request, id);
        JsonObject extra = extra(course);
        JsonObject user = signedIn(request);

        JsonObject info = new JsonObject();
        info.add("description", extra.get("description"));
        info.add("lecturerName", course.get("lecturerName"));
        info.addProperty("avatarUrl", AppBackend.url(request, extra.get("avatarUrl").getAsString()));
        info.addProperty("isFavorite", user != null && mine(favorites, user).contains(id));
        info.addProperty("isLike", user != null && mine(likes, user).contains(id));

        JsonObject production = new JsonObject();
        production.add("productionId", extra.get("productionId"));
        production.add("name", course.get("name"));
        production.add("firstPrice", extra.get("price"));
        production.add("isFree", extra.get("free"));
        production.add("openClassVipFree", course.get("vipFree"));

        JsonArray catalog = new JsonArray();
        JsonArray episodes = extra.getAsJsonArray("episodes");
        for (int i = 0; i < episodes.size(); i++) {
            JsonObject episode = episodes.get(i).getAsJsonObject().deepCopy();
            episode.addProperty("id", id * 1000 + i + 1);
            episode.addProperty("sort", i + 1);
            episode.add("type", course.get("type"));
            episode.addProperty("coverImage", AppBackend.url(request, "img/course/" + id + "/" + (i + 1) + ".png"));
            if (!episode.has("parentId")) {
                // the videos are served here, not by the CDN the app signs its URLs for
                episode.addProperty("resUrl", AppBackend.url(request, "media/course?course=" + id + "&episode=" + (i + 1)));
                episode.addProperty("otherCDN", true);
            }
            catalog.add(episode);
        }

        JsonArray recommend = new JsonArray();
        for (JsonElement other : extra.getAsJsonArray("recommend")) {
            recommend.add(course(request, other.getAsInt()));
        }
        JsonObject recover = new JsonObject();
        recover.addProperty("purchased", course.get("isPay").getAsBoolean());

        JsonObject reply = course.deepCopy();
        reply.add("readCount", extra.get("readCount"));
        reply.addProperty("catalogCount", catalog.size());
        reply.add("purchasedNotes", extra.get("purchasedNotes"));
        reply.add("info", info);
        reply.add("production", production);
        reply.add("catalog", catalog);
        reply.add("recommend", recommend);
        reply.add("recover", recover);
        return reply;
    }

    /**
     * An episode's video. The stand-in has no pictures to show: it is a sound track only, a WAV tone as
     * long as the episode, which the test TV's decoder (host.MediaDecoder) reads.
     */
    private LocalServer.Response video(LocalServer.Request request) throws Exception {
        JsonObject course = data().getAsJsonObject("courses").getAsJsonObject(request.param("course"));
        int episode = Integer.parseInt(request.param("episode"));
        if (course == null || episode < 1 || episode > course.getAsJsonArray("episodes").size()) {
            return LocalServer.Response.status(404);
        }
        int seconds = course.getAsJsonArray("episodes").get(episode - 1).getAsJsonObject().get("duration").getAsInt();
        return LocalServer.Response.bytes("audio/wav", TextbookApi.wav(seconds));
    }

    /** Adds the course to the user's favourites, or takes it out if it is there: whether it is one now. */
    private boolean favorite(LocalServer.Request request) throws Exception {
        Set<Integer> mine = mine(favorites, request);
        int id = courseId(request);
        return !mine.remove(id) && mine.add(id);
    }

    /** A course as the lists show it (home.json) with whether the user has bought its product. */
    private JsonObject course(LocalServer.Request request, int id) throws IOException, AppBackend.ApiError {
        JsonObject course = backend.home.course(request, id);
        JsonObject user = signedIn(request);
        JsonArray bought = user == null ? null : data().getAsJsonObject("purchases").getAsJsonArray(user.get("username").getAsString());
        course.addProperty("isPay", bought != null && data().getAsJsonObject("courses").has("" + id)
                && bought.contains(extra(course).get("productionId")));
        return course;
    }

    private JsonObject extra(JsonObject course) throws IOException {
        return data().getAsJsonObject("courses").getAsJsonObject(course.get("id").getAsString());
    }

    private int courseId(LocalServer.Request request) throws IOException, AppBackend.ApiError {
        String id = request.param("openClassId");
        if (empty(id) || !data().getAsJsonObject("courses").has(id)) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个课程：" + id);
        }
        return Integer.parseInt(id);
    }

    private JsonObject signedIn(LocalServer.Request request) throws IOException {
        try {
            return backend.users.user(request);
        } catch (AppBackend.ApiError e) {
            return null;
        }
    }

    private Set<Integer> mine(Map<String, Set<Integer>> sets, LocalServer.Request request) throws Exception {
        return mine(sets, backend.users.user(request));
    }

    private Set<Integer> mine(Map<String, Set<Integer>> sets, JsonObject user) {
        synchronized (sets) {
            String id = user.get("id").getAsString();
            if (!sets.containsKey(id)) {
                sets.put(id, Collections.synchronizedSet(new HashSet<Integer>()));
            }
            return sets.get(id);
        }
    }

    private JsonArray page(List<JsonObject> items, String pageNo) throws IOException {
        int size = data().get("pageSize").getAsInt();
        int from = (pageNo(pageNo) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static int pageNo(String pageNo) {
        return empty(pageNo) ? 1 : Integer.parseInt(pageNo);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
