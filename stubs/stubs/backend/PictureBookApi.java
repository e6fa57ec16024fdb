/*
 * Stand-in for the app's backend (see AppBackend): the picture books. Tags, the popular (most watched
 * first) and new (latest first) rows of a tag, a book's video for those who may watch it (free books,
 * bought ones, VIP users), pinyin search, and the videos themselves (media/video: a sound track, a WAV
 * tone, as long as the book's video).
 * Data: pictures.json (tags, books, purchases per user). Its book/bookDetail and tv/search answers go
 * out through TextbookApi, which holds those paths.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.server.LocalServer;

class PictureBookApi {

    static final int NOT_ALLOWED = 403;

    private final AppBackend backend;

    PictureBookApi(AppBackend backend) {
        this.backend = backend;
        backend.add("tv/pictureTags", request -> data().getAsJsonArray("tags"));
        backend.add("tv/pictureBookList", this::bookList);
        backend.add("media/video", this::video);
    }

    private JsonObject data() throws IOException {
        return backend.data("pictures.json");
    }

    /** The books of a tag (all for none): popular ones by views, new ones by date. */
    private synchronized JsonObject bookList(LocalServer.Request request) throws Exception {
        String tag = request.param("tagId");
        JsonObject user = TextbookApi.optionalUser(backend, request);
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (tag == null || tag.isEmpty() || tagged(book, tag)) {
                books.add(book);
            }
        }
        JsonArray popular = new JsonArray();
        books.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
        for (JsonObject book : books) {
            popular.add(listed(request, user, book));
        }
        JsonArray latest = new JsonArray();
        books.sort((a, b) -> b.get("onlineDate").getAsString().compareTo(a.get("onlineDate").getAsString()));
        for (JsonObject book : books) {
            latest.add(listed(request, user, book));
        }
        JsonObject list = new JsonObject();
        list.add("popularBookList", popular);
        list.add("newBookList", latest);
        return list;
    }

    private static boolean tagged(JsonObject book, String tag) {
        for (JsonElement id : book.getAsJsonArray("tags")) {
            if (id.getAsString().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** A picture book as book/bookDetail answers it, with its video, or null when the id is not one. */
    synchronized JsonObject detail(LocalServer.Request request) throws Exception {
        JsonObject book = book(request.param("bookId"));
        if (book == null || !book.get("publishingId").getAsString().equals(request.param("publishingId"))) {
            return null;
        }
        JsonObject user = TextbookApi.optionalUser(backend, request);
        if (!book.get("isFree").getAsBoolean() && !bought(user, book) && !vip(user)) {
            throw new AppBackend.ApiError(NOT_ALLOWED, "开通VIP即可观看《" + book.get("name").getAsString() + "》");
        }
        JsonObject detail = new JsonObject();
        detail.add("bookId", book.get("id"));
        detail.add("publishingId", book.get("publishingId"));
        detail.add("bookName", book.get("name"));
        detail.addProperty("bookTypeId", 7);
        detail.addProperty("coverImageUrl", AppBackend.url(request, book.get("coverImageUrl").getAsString()));
        detail.addProperty("videoUrl", AppBackend.url(request, "media/video?book=" + book.get("id").getAsString()));
        detail.add("lessons", new JsonArray());
        detail.add("pages", new JsonArray());
        return detail;
    }

    /** Picture books whose full pinyin or initials hold the keyword, as the search lists them. */
    synchronized JsonArray search(LocalServer.Request request, String keyword) throws Exception {
        JsonArray hits = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (TextbookApi.pinyinHolds(book.get("pinyin").getAsString(), keyword)) {
                JsonObject hit = new JsonObject();
                hit.add("id", book.get("id"));
                hit.add("publishingId", book.get("publishingId"));
                hit.add("bookName", book.get("name"));
                hit.add("isFree", book.get("isFree"));
                hit.addProperty("coverImageUrl", AppBackend.url(request, book.get("coverImageUrl").getAsString()));
                hits.add(hit);
            }
        }
        return hits;
    }

    private LocalServer.Response video(LocalServer.Request request) throws Exception {
        JsonObject book = book(request.param("book"));
        if (book == null) {
            return LocalServer.Response.status(404);
        }
        return LocalServer.Response.bytes("audio/wav", TextbookApi.wav(book.get("videoSeconds").getAsInt()));
    }

    private JsonObject listed(LocalServer.Request request, JsonObject user, JsonObject book) throws IOException {
        JsonObject listed = new JsonObject();
        for (String key : new String[]{"id", "publishingId", "name", "isFree"}) {
            listed.add(key, book.get(key));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement tag : data().getAsJsonArray("tags")) {
            if (tagged(book, tag.getAsJsonObject().get("id").getAsString())) {
                tags.add(tag);
            }
        }
        listed.add("tags", tags);
        listed.addProperty("coverImageUrl", AppBackend.url(request, book.get("coverImageUrl").getAsString()));
        listed.addProperty("isPay", bought(user, book));
        return listed;
    }

    private boolean bought(JsonObject user, JsonObject book) {
        try {
            JsonObject purchases = data().getAsJsonObject("purchases");
            return user != null && purchases.has(user.get("username").getAsString())
                    && purchases.getAsJsonObject(user.get("username").getAsString()).has(book.get("id").getAsString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An open-class or super VIP whose VIP time has not run out watches every picture book. */
    private static boolean vip(JsonObject user) {
        if (user == null) {
            return false;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (String date : new String[]{"openClassVipDate", "superVipDate"}) {
            if (user.has(date) && !user.get(date).isJsonNull() && user.get(date).getAsString().compareTo(now) > 0) {
                return true;
            }
        }
        return false;
    }

    private JsonObject book(String id) throws IOException {
        for (JsonElement element : data().getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
