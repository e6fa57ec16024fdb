/*
 * Stand-in for the app's backend (see AppBackend): the textbooks. Publishers, the shelves by grade
 * terms and publisher, pinyin search, a book's lessons, pages and sentences, its product and the
 * user's purchase state, super-VIP unlocks (quota per user, 209 when used up), and the lessons'
 * read-aloud audio (media/audio: a tone as long as the lesson's recording). PayApi sells the books
 * (orders, free unlocks) through bookSoldAs, has and give.
 * Data: textbook.json (publishers, books with their content, purchases per user). A book or search of
 * picture books (bookTypeId 7) is PictureBookApi's.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.server.LocalServer;

class TextbookApi {

    static final int QUOTA_USED_UP = 209;

    private final AppBackend backend;
    private final PictureBookApi pictures;

    TextbookApi(AppBackend backend, PictureBookApi pictures) {
        this.backend = backend;
        this.pictures = pictures;
        backend.add("tv/textbookPubList", request -> data().getAsJsonArray("publishers"));
        backend.add("tv/textbookList", this::shelves);
        backend.add("tv/search", this::search);
        backend.add("book/bookDetail", this::bookDetail);
        backend.add("production/bookDetail", this::production);
        backend.add("production/detailSimple", this::simpleProduction);
        backend.add("vip/unlockTextbook", this::vipUnlock);
        backend.add("media/audio", this::audio);
    }

    private JsonObject data() throws IOException {
        return backend.data("textbook.json");
    }

    /** The English (en) and Chinese (cn) books of the grade terms asked for (all if none) and publisher. */
    private synchronized JsonObject shelves(LocalServer.Request request) throws Exception {
        List<Integer> grades = new ArrayList<>();
        for (String grade : request.params("gradeId")) {
            if (!grade.isEmpty()) {
                grades.add(Integer.parseInt(grade));
            }
        }
        String publisher = request.param("publishingId");
        JsonObject user = user(request);
        JsonArray cn = new JsonArray();
        JsonArray en = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if ((!grades.isEmpty() && !grades.contains(book.get("gradeId").getAsInt()))
                    || (publisher != null && !publisher.isEmpty()
                    && !publisher.equals(book.get("publishingId").getAsString()))) {
                continue;
            }
            ("EN".equals(book.get("subjectId").getAsString()) ? en : cn).add(listed(request, user, book));
        }
        JsonObject shelves = new JsonObject();
        shelves.add("cn", cn);
        shelves.add("en", en);
        return shelves;
    }

    /** Books whose full pinyin or pinyin initials hold the keyword (bookTypeId 1 textbooks, 7 picture books). */
    private synchronized JsonArray search(LocalServer.Request request) throws Exception {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").toLowerCase(Locale.US);
        JsonArray hits = new JsonArray();
        if (keyword.isEmpty()) {
            return hits;
        }
        if ("7".equals(request.param("bookTypeId"))) {
            return pictures.search(request, keyword);
        }
        if (!"1".equals(request.param("bookTypeId"))) {
            return hits;
        }
        JsonObject user = user(request);
        for (JsonElement element : data().getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (pinyinHolds(book.get("pinyin").getAsString(), keyword)) {
                hits.add(listed(request, user, book));
            }
        }
        return hits;
    }

    /** Whether the pinyin (syllables apart), whole or as initials, holds the keyword. */
    static boolean pinyinHolds(String pinyin, String keyword) {
        StringBuilder initials = new StringBuilder();
        for (String syllable : pinyin.split(" ")) {
            initials.append(syllable.charAt(0));
        }
        return pinyin.replace(" ", "").contains(keyword) || initials.toString().contains(keyword);
    }

    /** A book with its lessons and pages; each sentence plays from its lesson's recording. */
    private synchronized JsonObject bookDetail(LocalServer.Request request) throws Exception {
        JsonObject picture = pictures.detail(request);
        if (picture != null) {
            return picture;
        }
        JsonObject book = book(request.param("bookId"), request.param("publishingId")).deepCopy();
        book.remove("pinyin");
        book.remove("price");
        book.remove("gradeId");
        book.addProperty("bookId", book.remove("id").getAsString());
        book.addProperty("bookTypeId", 1);
        book.addProperty("coverImageUrl", AppBackend.url(request, book.get("coverImageUrl").getAsString()));
        for (JsonElement lesson : book.getAsJsonArray("lessons")) {
            JsonObject l = lesson.getAsJsonObject();
            l.remove("audioSeconds");
            l.addProperty("imageUrl", AppBackend.url(request, l.get("imageUrl").getAsString()));
        }
        for (JsonElement page : book.getAsJsonArray("pages")) {
            JsonObject p = page.getAsJsonObject();
            p.addProperty("imageUrl", AppBackend.url(request, p.get("imageUrl").getAsString()));
            for (JsonElement sentence : p.getAsJsonArray("sentences")) {
                JsonObject s = sentence.getAsJsonObject();
                s.addProperty("audioUrl", AppBackend.url(request, "media/audio?book=" + book.get("bookId").getAsString()
                        + "&lesson=" + s.get("lessonId").getAsString()));
            }
        }
        return book;
    }

    /** The book's product and whether the signed-in user has it. */
    private synchronized JsonObject production(LocalServer.Request request) throws Exception {
        JsonObject book = book(request.param("bookId"), request.param("publishingId"));
        JsonObject product = new JsonObject();
        product.add("productionId", book.get("productionId"));
        product.add("publishingId", book.get("publishingId"));
        product.add("name", book.get("bookName"));
        product.add("firstPrice", book.get("price"));
        product.add("isFree", book.get("isFree"));
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject detail = new JsonObject();
        detail.add("recover", recover(user(request), book));
        detail.add("productionList", products);
        detail.add("vip", new JsonArray());
        return detail;
    }

    private synchronized JsonObject simpleProduction(LocalServer.Request request) throws Exception {
        JsonObject simple = new JsonObject();
        simple.add("isFree", product(request).get("isFree"));
        return simple;
    }

    /** A super VIP opens a book with one of the unlocks left; none left: 209. */
    private synchronized JsonObject vipUnlock(LocalServer.Request request) throws Exception {
        JsonObject user = backend.users.user(request);
        JsonObject book = book(request.param("bookId"), request.param("publishingId"));
        if (!user.has("superVip") || !user.get("superVip").getAsBoolean()) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "您还不是超级VIP会员");
        }
        int times = user.get("superVipUnlockTextbookTimes").getAsInt();
        if (times <= 0) {
            throw new AppBackend.ApiError(QUOTA_USED_UP, "超级VIP解锁课本次数已用完");
        }
        user.addProperty("superVipUnlockTextbookTimes", times - 1);
        purchases(user).addProperty(book.get("id").getAsString(), "vip");
        JsonObject result = new JsonObject();
        result.addProperty("unlockMethod", "vip");
        result.addProperty("begin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        result.add("validity", user.get("superVipDate"));
        result.addProperty("superVipUnlockTextbookTimes", times - 1);
        return result;
    }

    /** A lesson's recording: 8 kHz 8-bit mono WAV, a soft tone as long as the lesson's audio. */
    private LocalServer.Response audio(LocalServer.Request request) throws Exception {
        for (JsonElement lesson : bookById(request.param("book")).getAsJsonArray("lessons")) {
            if (lesson.getAsJsonObject().get("lessonId").getAsString().equals(request.param("lesson"))) {
                return LocalServer.Response.bytes("audio/wav", wav(lesson.getAsJsonObject().get("audioSeconds").getAsInt()));
            }
        }
        return LocalServer.Response.status(404);
    }

    static byte[] wav(int seconds) throws IOException {
        int rate = 8000;
        int size = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + size);
        out.write("RIFF".getBytes("US-ASCII"));
        int32(out, 36 + size);
        out.write("WAVEfmt ".getBytes("US-ASCII"));
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, rate);
        int32(out, rate);
        int16(out, 1);
        int16(out, 8);
        out.write("data".getBytes("US-ASCII"));
        int32(out, size);
        for (int i = 0; i < size; i++) {
            out.write(128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value & 0xffff);
        int16(out, value >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** A book as the shelves and the search list it, with the user's purchase state. */
    private JsonObject listed(LocalServer.Request request, JsonObject user, JsonObject book) {
        JsonObject listed = new JsonObject();
        for (String key : new String[]{"id", "publishingId", "subjectId", "gradeId", "bookName", "productionId",
                "isFree", "superVip"}) {
            listed.add(key, book.get(key));
        }
        listed.addProperty("coverImageUrl", AppBackend.url(request, book.get("coverImageUrl").getAsString()));
        listed.add("recover", recover(user, book));
        return listed;
    }

    private JsonObject recover(JsonObject user, JsonObject book) {
        JsonObject recover = new JsonObject();
        JsonElement method = user == null ? null : purchases(user).get(book.get("id").getAsString());
        recover.addProperty("purchased", method != null);
        if (method != null) {
            recover.add("unlockMethod", method);
        }
        return recover;
    }

    /** What a user has bought or unlocked: book id to the way (pay, vip, free). */
    private JsonObject purchases(JsonObject user) {
        JsonObject all;
        try {
            all = data().getAsJsonObject("purchases");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String name = user.get("username").getAsString();
        if (!all.has(name)) {
            all.add(name, new JsonObject());
        }
        return all.getAsJsonObject(name);
    }

    private JsonObject user(LocalServer.Request request) throws IOException {
        return optionalUser(backend, request);
    }

    /** The signed-in user, or null: lists and books are open to everyone. */
    static JsonObject optionalUser(AppBackend backend, LocalServer.Request request) throws IOException {
        try {
            return backend.users.user(request);
        } catch (AppBackend.ApiError e) {
            return null;
        }
    }

    JsonObject book(String id, String publishingId) throws Exception {
        JsonObject book = bookById(id);
        if (!book.get("publishingId").getAsString().equals(publishingId)) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这本书：" + id + "/" + publishingId);
        }
        return book;
    }

    private JsonObject bookById(String id) throws Exception {
        for (JsonElement element : data().getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这本书：" + id);
    }

    private JsonObject product(LocalServer.Request request) throws Exception {
        JsonObject book = bookSoldAs(request.param("productionId"));
        if (book == null) {
            throw new AppBackend.ApiError(AppBackend.BAD_REQUEST, "没有这个商品：" + request.param("productionId"));
        }
        return book;
    }

    /** The book sold as the product (PayApi sells it), or null. */
    JsonObject bookSoldAs(String productionId) throws IOException {
        for (JsonElement element : data().getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("productionId").getAsString().equals(productionId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the user has the book. */
    synchronized boolean has(JsonObject user, JsonObject book) {
        return purchases(user).has(book.get("id").getAsString());
    }

    /** The book is the user's, bought, unlocked by the VIP or free (method pay, vip, free). */
    synchronized void give(JsonObject user, JsonObject book, String method) {
        purchases(user).addProperty(book.get("id").getAsString(), method);
    }
}
