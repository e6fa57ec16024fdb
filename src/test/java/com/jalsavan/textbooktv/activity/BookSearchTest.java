/*
 * Drives the search screen opened from the shelf: remote keys type on its on-screen keyboard, then
 * the test checks the hits and the route a hit opens. hits reads the grid's adapter data, input
 * reads the typed text, and keys presses codes in the given order. Focus must be on the keyboard
 * container before the first key. Moves are counted from the keyboard's first focused key, so
 * changing the keyboard layout changes every path here.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookSearchAdapter;
import com.jalsavan.textbooktv.data.TextBook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.BackendRule;
import host.Remote;
import host.RouteRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The textbook search with its on-screen keyboard, opened from the shelf's search button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class BookSearchTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static List<String> hits(BookSearchActivity search) {
        List<String> names = new ArrayList<>();
        // Reads adapter data, so hits not laid out still count.
        for (TextBook book : ((BookSearchAdapter) grid(search).getAdapter()).getData()) {
            names.add(book.getBookName());
        }
        return names;
    }

    private static RecyclerView grid(BookSearchActivity search) {
        return (RecyclerView) search.findViewById(R.id.grid_search);
    }

    private static String input(BookSearchActivity search) {
        return ((TextView) search.findViewById(R.id.input_tv)).getText().toString();
    }

    private static void keys(BookSearchActivity search, int... keyCodes) {
        // Each press is sent alone, in order; a move reaches the keyboard only while it holds
        // focus.
        for (int keyCode : keyCodes) {
            Remote.press(search, keyCode);
        }
    }

    @Test
    public void typingSearchesTheTextbooksAndAHitOpensTheReader() throws Exception {
        BookListActivity list = BookListTest.openList();
        list.findViewById(R.id.iv_menu_search).performClick();
        // The shelf passes bookTypeId "1" to the search route.
        assertEquals("1", RouteRecorder.last("/app/book/search").getExtras().getString("bookTypeId"));
        final BookSearchActivity search = BookSteps.next(BookSearchActivity.class).get();
        // Without focus on the keyboard container, the arrow keys would not move between its keys.
        search.findViewById(R.id.skbContainer).requestFocus();

        // Y (fifth row, first key), then W (fourth row, fifth key): the initials of 语文
        keys(search, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        keys(search, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("YW", input(search));
        // Hits must match in exactly this order, including the English 外研版 book.
        final List<String> yw = Arrays.asList("语文 三年级上册", "语文 一年级上册", "英语（外研版）三年级上册", "语文（北师大版）二年级上册");
        // Results arrive some time after typing, so they are polled.
        BookSteps.waitUntil(() -> hits(search).equals(yw));

        // Q above W: nothing is found, the hits stay
        keys(search, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("YWQ", input(search));
        // An empty result toasts and keeps the previous hits rather than clearing the grid.
        BookSteps.waitUntil(() -> "未搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(yw, hits(search));

        // the delete key, last of the fifth row
        keys(search, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("YW", input(search));

        // Lays out the grid so its first hit has a view to click.
        BookSteps.layout(search);
        // The first hit, 语文 三年级上册, routes to the reader with book b2, publisher pep and subject
        // CN.
        grid(search).getChildAt(0).performClick();
        Postcard reader = RouteRecorder.last("/app/book/detail");
        assertEquals("b2", reader.getExtras().getString("bookId"));
        assertEquals("pep", reader.getExtras().getString("publishingId"));
        assertEquals("CN", reader.getExtras().getString("subjectId"));

        // the remote's delete key
        keys(search, KeyEvent.KEYCODE_DEL);
        // The remote's delete removes one character from the end, as the on-screen delete key did.
        assertEquals("Y", input(search));
    }
}
