/*
 * Checks the shelf screen reached from the home screen: its grade tabs, publisher menu and two
 * subject shelves, how remote keys filter the shelves, and how a super VIP's marks and unlock
 * attempt behave. openList is shared with the reader, search and pay tests. It opens home, enters
 * the textbook cell, waits until the English shelf and the publisher menu have items, then lays
 * the screen out so children can be clicked. names reads adapter data, so it also covers cells not
 * laid out; texts reads only attached views.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookListAdapter;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.BackendRule;
import host.Loopers;
import host.Remote;
import host.RouteRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The textbook shelf, opened from the home screen's 同步课本 entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class BookListTest {

    /**
     * The English shelf with no filter, in shelf order. It is expected again after going back to
     * 全部.
     */
    private static final List<String> ALL_EN = Arrays.asList("英语 三年级上册", "英语（外研版）三年级上册", "英语 三年级下册",
            "英语 四年级上册");
    /**
     * The Chinese shelf with no filter, in shelf order.
     */
    private static final List<String> ALL_CN = Arrays.asList("语文 一年级上册", "语文（北师大版）二年级上册", "语文 三年级上册");

    @Rule
    public final BackendRule backend = new BackendRule();

    static BookListActivity openList() throws Exception {
        MainActivity home = BookSteps.home();
        BookSteps.enter(home, R.id.fl_left);
        final BookListActivity list = BookSteps.next(BookListActivity.class).get();
        // Both adapters are filled some time after the screen is created, so the loopers run until
        // both have items.
        Loopers.idleUntil(() -> shelf(list, R.id.en_rv).getAdapter().getItemCount() > 0
                && shelf(list, R.id.left_menu_rv).getAdapter().getItemCount() > 0);
        // Without this, the shelves have no child views and getChildAt returns null.
        BookSteps.layout(list);
        return list;
    }

    static RecyclerView shelf(BookListActivity list, int id) {
        // Cast without a check: the id must name a RecyclerView.
        return (RecyclerView) list.findViewById(id);
    }

    static List<String> names(BookListActivity list, int shelf) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, so books scrolled out of view still count.
        for (TextBook book : ((BookListAdapter) shelf(list, shelf).getAdapter()).getData()) {
            names.add(book.getBookName());
        }
        return names;
    }

    private static List<String> texts(RecyclerView tabs, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so a tab not laid out would be missing.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(((TextView) tabs.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void waitForShelves(final BookListActivity list, final List<String> en, final List<String> cn)
            throws Exception {
        // Both shelves must match at once. Layout then gives the new cells views to click.
        Loopers.idleUntil(() -> names(list, R.id.en_rv).equals(en) && names(list, R.id.cn_rv).equals(cn));
        BookSteps.layout(list);
    }

    @Test
    public void gradesAndPublishersChooseTheShelvesAndABookOpensTheReader() throws Exception {
        BookListActivity list = openList();

        assertEquals(Arrays.asList("全部", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"),
                texts(shelf(list, R.id.tags_rv), R.id.tv_classify));
        assertEquals(Arrays.asList("全部版本", "人教版", "外研版", "北师大版"),
                texts(shelf(list, R.id.left_menu_rv), R.id.tv_publish));
        assertEquals(ALL_EN, names(list, R.id.en_rv));
        assertEquals(ALL_CN, names(list, R.id.cn_rv));
        // The count's 4 matches the four books of ALL_EN.
        assertEquals("英语(0/4)", ((TextView) list.findViewById(R.id.tv_en_count)).getText().toString());

        // from the search button to the English shelf, up to the grade tabs, right to 一年级
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_UP);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 一年级 empties the English shelf and leaves one Chinese book. The English section turns
        // INVISIBLE, not GONE, so it keeps its space.
        waitForShelves(list, Collections.<String>emptyList(), Arrays.asList("语文 一年级上册"));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ll_en_layout).getVisibility());

        // back left to 全部, on to the publishers, down to 人教版
        Remote.press(list, KeyEvent.KEYCODE_DPAD_LEFT);
        waitForShelves(list, ALL_EN, ALL_CN);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_LEFT);
        // DOWN from 全部版本 selects 人教版, dropping the 外研版 and 北师大版 books from both shelves.
        Remote.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForShelves(list, Arrays.asList("英语 三年级上册", "英语 三年级下册", "英语 四年级上册"),
                Arrays.asList("语文 一年级上册", "语文 三年级上册"));

        // After the filter, the second English cell is 英语 三年级下册. Its route carries book b3,
        // publisher pep and subject EN.
        shelf(list, R.id.en_rv).getChildAt(1).performClick();
        Postcard reader = RouteRecorder.last("/app/book/detail");
        assertEquals("b3", reader.getExtras().getString("bookId"));
        assertEquals("pep", reader.getExtras().getString("publishingId"));
        assertEquals("EN", reader.getExtras().getString("subjectId"));
    }

    @Test
    public void theShelvesMarkTheUsersBooksAndASuperVipWithoutUnlocksLeftIsTold() throws Exception {
        JsonObject user = BookSteps.backendUser(backend, "10001");
        user.addProperty("superVip", true);
        user.addProperty("superVipDate", "2099-12-31 23:59:59");
        user.addProperty("superVipUnlockTextbookTimes", 1);
        BookSteps.signIn(user);
        // The backend's object now says 0, while the app's stored copy from signIn still says 1.
        user.addProperty("superVipUnlockTextbookTimes", 0); // used up on another device meanwhile
        BookListActivity list = openList();

        View bought = shelf(list, R.id.en_rv).getChildAt(2); // 英语 三年级下册, bought
        assertEquals(View.VISIBLE, bought.findViewById(R.id.iv_purchased).getVisibility());
        View unlockable = shelf(list, R.id.en_rv).getChildAt(1); // 外研版, a super VIP may unlock it
        assertEquals(View.VISIBLE, unlockable.findViewById(R.id.iv_vip_free_unlock).getVisibility());

        // The cell's click offers an unlock, since the app still believes one is left.
        unlockable.performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay);
        assertEquals("解锁", ((TextView) dialog).getText().toString());
        // The backend refuses the unlock. The app toasts, keeps its stored count at 1, and opens
        // no reader.
        dialog.performClick();
        Loopers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("尊敬的超级VIP会员，您当前剩余开通课本权限已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserManager.getInstance().getUser().superVipUnlockTextbookTimes);
        assertNull(RouteRecorder.last("/app/book/detail"));
    }
}
