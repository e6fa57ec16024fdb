/*
 * Exercises the read-aloud reader under Robolectric. Each test opens the shelf, clicks a book,
 * then polls until the two page frames carry the expected page numbers as tags and hold sentence
 * views. Reading progress is judged from the views alone: the marked sentence is the one both
 * scaled above 1 and given a background. Audio is checked through the shadow of the first
 * MediaPlayer created. A backend rule serves the shelf data, which tests edit or sign a user into
 * before opening the list, and remote keys are sent through a helper.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Sentence;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.view.AudioSentenceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.BackendRule;
import host.Remote;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The read-aloud reader, opened from the textbook shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class BookDetailTest {

    /**
     * Tests change this rule's data and users before opening the list, so the reader loads the
     * changed content.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Every MediaPlayer created during a test, in creation order; tests take index 0 as the
     * reader's player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void device() {
        System.setProperty("robolectric.bindRealServices", "true"); // the reader binds its audio service
        // The listener fills players as each player is created, so it must be in place before any
        // reader is opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void leave() {
        OpenClassSteps.leaveAll(); // a reader left reading would go on through its service's timer into later tests
    }

    /** Opens the book at index of a shelf and waits for its first spread to show with its sentences. */
    private static ActivityController<BookDetailActivity> read(BookListActivity list, int shelf, int index, int leftPage)
            throws Exception {
        // The shelf click starts the reader; OpenClassSteps.next then hands back a controller for
        // the started BookDetailActivity.
        BookListTest.shelf(list, shelf).getChildAt(index).performClick();
        ActivityController<BookDetailActivity> reader = OpenClassSteps.next(BookDetailActivity.class);
        waitForPages(reader.get(), leftPage);
        return reader;
    }

    private static void waitForPages(final BookDetailActivity reader, final int leftPage) throws Exception {
        // Comparing through Integer.valueOf(...).equals lets a frame whose tag is still null keep
        // the wait going instead of throwing. The right frame must show leftPage + 1, e.g.
        // leftPage 3 waits for pages 3 and 4. At least one sentence view must exist, so a spread
        // whose sentences are not yet added does not count.
        BookSteps.waitUntil(() -> Integer.valueOf(leftPage).equals(page(reader, R.id.fl_first))
                && Integer.valueOf(leftPage + 1).equals(page(reader, R.id.fl_second))
                && !sentences(reader).isEmpty());
    }

    private static Object page(BookDetailActivity reader, int frame) {
        // The page number is the frame view's tag; it stays null until the reader puts a page
        // there.
        return reader.findViewById(frame).getTag();
    }

    private static List<AudioSentenceView> sentences(BookDetailActivity reader) {
        List<AudioSentenceView> views = new ArrayList<>();
        // Left frame before right, so views come in reading order; only direct children that are
        // AudioSentenceView are kept.
        for (int frame : new int[]{R.id.fl_first, R.id.fl_second}) {
            ViewGroup page = (ViewGroup) reader.findViewById(frame);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof AudioSentenceView) {
                    views.add((AudioSentenceView) page.getChildAt(i));
                }
            }
        }
        return views;
    }

    /** The sentence shown as being read: framed and zoomed. */
    private static Integer marked(BookDetailActivity reader) {
        for (AudioSentenceView view : sentences(reader)) {
            // Scale alone or background alone does not count. The first match's Sentence tag gives
            // the id; null means nothing is marked yet, which waitForMarked treats as not done.
            if (view.getScaleX() > 1 && view.getBackground() != null) {
                return ((Sentence) view.getTag()).sentenceId;
            }
        }
        return null;
    }

    private static void waitForMarked(final BookDetailActivity reader, final int sentenceId) throws Exception {
        BookSteps.waitUntil(() -> Integer.valueOf(sentenceId).equals(marked(reader)));
    }

    /** A key of the remote, after the reader's guard against too quick repeats (500 ms) has passed. */
    private static void press(BookDetailActivity reader, int keyCode) throws Exception {
        // Sleeps real time 50 ms past the guard, so each press counts as a new key even right
        // after the previous one.
        Thread.sleep(550);
        Remote.press(reader, keyCode);
    }

    private String audio(String book, String lesson) {
        // Built from the backend base URL property plus book and lesson, e.g. b1 and L3 give
        // "...media/audio?book=b1&lesson=L3", compared with the player's data source.
        return System.getProperty("belnevia.api.url") + "media/audio?book=" + book + "&lesson=" + lesson;
    }

    private void closeGuide(BookDetailActivity reader) {
        // ENTER dismisses the guide overlay shown on opening; the assertion confirms it is gone
        // before later keys are sent.
        Remote.press(reader, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, reader.findViewById(R.id.rl_dialog_guide).getVisibility());
    }

    /** Pauses the reading and opens the catalog, laid out with its lessons. */
    private static RecyclerView catalog(BookDetailActivity reader) {
        Remote.press(reader, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_horcatalog).getVisibility());
        // Layout gives the RecyclerView its child views, so callers can click items through
        // getChildAt.
        BookSteps.layout(reader);
        return (RecyclerView) reader.findViewById(R.id.rv_catalog);
    }

    @Test
    public void theFreeLessonIsReadAloudSentenceBySentenceAndTheSpreadTurns() throws Exception {
        BookListActivity list = BookListTest.openList();
        BookDetailActivity reader = read(list, R.id.en_rv, 0, 1).get(); // 英语 三年级上册
        // Reading starts on its own at sentence 1001 of page 1, with no key pressed.
        waitForMarked(reader, 1001);
        assertEquals("你好！我是吴一凡。", ((TextView) reader.findViewById(R.id.tv_cnText)).getText().toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_cnText).getVisibility());
        MediaPlayer player = players.get(0);
        BookSteps.waitUntil(player::isPlaying);
        assertEquals(DataSource.toDataSource(audio("b1", "L1")), shadowOf(player).getDataSource());
        // Position bounds tie the audio to the marked sentence: under 3000 ms for 1001, then from
        // 3000 up to 6000 ms once 1002 is marked.
        assertTrue(player.getCurrentPosition() < 3000);

        closeGuide(reader);
        press(reader, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN moves the mark at once, so this is checked without waiting, while the player is
        // polled until it has moved on.
        assertEquals(Integer.valueOf(1002), marked(reader));
        assertEquals("嗨！我是萨拉。", ((TextView) reader.findViewById(R.id.tv_cnText)).getText().toString());
        BookSteps.waitUntil(() -> player.isPlaying() && player.getCurrentPosition() >= 3000);
        assertTrue(player.getCurrentPosition() < 6000);

        ViewGroup widget = (ViewGroup) reader.findViewById(R.id.main_pageWidget);
        // The current spread view is kept to prove RIGHT replaces it rather than redrawing the
        // same view.
        View spread = widget.getChildAt(0);
        press(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Advancing the main looper's clock by 200 ms lets the turn finish so one child is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page curls over to the next spread
        assertEquals(1, widget.getChildCount());
        assertTrue(widget.getChildAt(0) != spread);
        waitForPages(reader, 3);
        // After the turn to pages 3 and 4, reading goes on from sentence 1005.
        waitForMarked(reader, 1005);
    }

    @Test
    public void theCatalogJumpsToALessonOfABoughtBook() throws Exception {
        // Signing in before the list opens lets the reader see the purchase.
        BookSteps.signIn(BookSteps.backendUser(backend, "10001")); // has bought 英语 三年级上册
        BookListActivity list = BookListTest.openList();
        BookDetailActivity reader = read(list, R.id.en_rv, 0, 1).get();
        closeGuide(reader);

        RecyclerView lessons = catalog(reader);
        // The book has 3 lessons; the third item (index 2) closes the catalog, jumps to pages 7
        // and 8 at sentence 1013, and switches the audio to lesson L3.
        assertEquals(3, lessons.getAdapter().getItemCount());
        lessons.getChildAt(2).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.rl_horcatalog).getVisibility());
        waitForPages(reader, 7);
        waitForMarked(reader, 1013);
        BookSteps.waitUntil(() -> players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(audio("b1", "L3")), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void theLastPageOfABookWithAnOddCountShowsAloneAndIsRead() throws Exception {
        BookSteps.signIn(BookSteps.backendUser(backend, "10001"));
        JsonArray pages = backend.backend().data("textbook.json").getAsJsonArray("books").get(0).getAsJsonObject()
                .getAsJsonArray("pages");
        pages.remove(pages.size() - 1); // 英语 三年级上册 now ends on page 7, its third lesson
        BookDetailActivity reader = read(BookListTest.openList(), R.id.en_rv, 0, 1).get();
        closeGuide(reader);
        catalog(reader).getChildAt(2).performClick();
        // Only the left frame is checked, since the lone last page has no partner and waitForPages
        // would expect page 8.
        BookSteps.waitUntil(() -> Integer.valueOf(7).equals(page(reader, R.id.fl_first)));
        waitForMarked(reader, 1013);
        // Waiting for 1013 then 1014 shows reading continues past the first sentence of the lone
        // page.
        waitForMarked(reader, 1014);
    }

    @Test
    public void leavingKeepsTheSpreadAndReopeningReturnsThere() throws Exception {
        BookListActivity list = BookListTest.openList();
        ActivityController<BookDetailActivity> first = read(list, R.id.en_rv, 0, 1);
        closeGuide(first.get());
        press(first.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForPages(first.get(), 3);
        press(first.get(), KeyEvent.KEYCODE_BACK);
        // BACK finishes the reader; the controller then drives pause, stop and destroy so its
        // teardown runs before the book is reopened.
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // The reopened reader must show pages 3 and 4 straight away and resume at sentence 1005.
        BookDetailActivity again = read(list, R.id.en_rv, 0, 3).get();
        waitForMarked(again, 1005);
    }

    @Test
    public void aLockedLessonAsksToSignInOrToBuy() throws Exception {
        BookListActivity list = BookListTest.openList();
        ActivityController<BookDetailActivity> signedOut = read(list, R.id.en_rv, 0, 1);
        closeGuide(signedOut.get());
        press(signedOut.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForPages(signedOut.get(), 3);
        press(signedOut.get(), KeyEvent.KEYCODE_DPAD_RIGHT); // pages 5 and 6 are the second, locked lesson
        // Signed out, the second RIGHT does not turn: the spread stays at page 3 and the login
        // route is recorded instead.
        assertEquals(Integer.valueOf(3), page(signedOut.get(), R.id.fl_first));
        assertNotNull(RouteRecorder.last("/app/login"));
        BookSteps.signInScreen();
        signedOut.pause().stop().destroy();

        JsonObject user = BookSteps.backendUser(backend, "10002");
        user.addProperty("sessionToken", "session-10002");
        BookSteps.signIn(user);
        BookDetailActivity reader = read(list, R.id.en_rv, 0, 1).get();
        closeGuide(reader);
        // The second lesson is locked for this user, so clicking it opens a purchase dialog rather
        // than jumping.
        catalog(reader).getChildAt(1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("单本购买", ((TextView) dialog.findViewById(R.id.btn_pay)).getText().toString());
        assertEquals("会员免费", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(10, RouteRecorder.last("/app/vip/intro").getExtras().getInt("productionType"));
        // Choosing the membership button routes to the VIP intro with productionType 10, and the
        // reader stays on page 1.
        assertEquals(Integer.valueOf(1), page(reader, R.id.fl_first));
    }

    @Test
    public void aSuperVipUnlocksBooksUntilTheQuotaIsUsed() throws Exception {
        JsonObject user = BookSteps.backendUser(backend, "10002");
        user.addProperty("sessionToken", "session-10002");
        user.addProperty("superVip", true);
        user.addProperty("superVipDate", "2099-12-31 23:59:59");
        // A quota of one unlock; after it is spent both the in-app user and the backend's user
        // record read 0.
        user.addProperty("superVipUnlockTextbookTimes", 1);
        BookSteps.signIn(user);
        BookListActivity list = BookListTest.openList();

        // For this user the shelf click opens an offer dialog rather than the reader, so read() is
        // not used here.
        BookListTest.shelf(list, R.id.en_rv).getChildAt(0).performClick(); // the shelf offers the unlock
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("试读", ((TextView) offer.findViewById(R.id.btn_cancel)).getText().toString());
        // The cancel button opens the book as a trial, whose reader is then taken from
        // OpenClassSteps.
        offer.findViewById(R.id.btn_cancel).performClick();
        ActivityController<BookDetailActivity> trial = OpenClassSteps.next(BookDetailActivity.class);
        BookDetailActivity reader = trial.get();
        waitForPages(reader, 1);
        closeGuide(reader);
        catalog(reader).getChildAt(1).performClick();
        View unlock = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("尊敬的超级VIP会员，您还可以免费开通1本课本，是否开通《英语 三年级上册》？",
                ((TextView) unlock.findViewById(R.id.tv_desc)).getText().toString());
        unlock.findViewById(R.id.btn_pay).performClick();
        BookSteps.waitUntil(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the unlock the reader jumps to the chosen lesson, pages 5 and 6.
        waitForPages(reader, 5);
        assertEquals(0, UserManager.getInstance().getUser().superVipUnlockTextbookTimes);
        assertEquals(0, user.get("superVipUnlockTextbookTimes").getAsInt());
        press(reader, KeyEvent.KEYCODE_BACK);
        trial.pause().stop().destroy();
        // The list is laid out again after the reader closes so the shelf item shows its VIP
        // badge.
        BookSteps.layout(list);
        assertEquals(View.VISIBLE,
                BookListTest.shelf(list, R.id.en_rv).getChildAt(0).findViewById(R.id.iv_vip).getVisibility());

        BookDetailActivity chinese = read(list, R.id.cn_rv, 2, 1).get(); // 语文 三年级上册: no translation
        // A book without translation hides the translation line entirely.
        assertEquals(View.GONE, chinese.findViewById(R.id.tv_cnText).getVisibility());
        catalog(chinese).getChildAt(1).performClick();
        View buy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With the quota used, the locked lesson offers only a single purchase, not the free
        // unlock.
        assertEquals("单本购买", ((TextView) buy.findViewById(R.id.btn_pay)).getText().toString());
    }
}
