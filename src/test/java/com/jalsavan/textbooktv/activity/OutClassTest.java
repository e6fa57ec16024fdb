package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookSearchAdapter;
import com.jalsavan.textbooktv.adapter.OutClassListAdapter;
import com.jalsavan.textbooktv.adapter.OutClassRecentAdapter;
import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.data.PictureBook;
import com.jalsavan.textbooktv.data.TextBook;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.BackendRule;
import host.Loopers;
import host.Remote;
import host.RouteRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The picture books: their list, opened from the home screen's 外教绘本 entry, and their video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class OutClassTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    static OutClassListActivity openList() throws Exception {
        MainActivity home = BookSteps.home();
        BookSteps.enter(home, R.id.fl_center);
        final OutClassListActivity list = BookSteps.next(OutClassListActivity.class).get();
        BookSteps.waitUntil(() -> row(list, R.id.pop_rv).getAdapter().getItemCount() > 0
                && row(list, R.id.tags_rv).getAdapter().getItemCount() > 0);
        BookSteps.layout(list);
        return list;
    }

    static RecyclerView row(OutClassListActivity list, int id) {
        return (RecyclerView) list.findViewById(id);
    }

    private static List<String> names(OutClassListActivity list, int row) {
        List<String> names = new ArrayList<>();
        for (PictureBook book : ((OutClassListAdapter) row(list, row).getAdapter()).getData()) {
            names.add(book.name);
        }
        return names;
    }

    private static ActivityController<OutClassVideoPlayActivity> play(final String bookId) throws Exception {
        ActivityController<OutClassVideoPlayActivity> player = BookSteps.next(OutClassVideoPlayActivity.class);
        assertEquals(bookId, player.getIntent().getStringExtra("bookId"));
        final NiceVideoPlayer video = (NiceVideoPlayer) player.get().findViewById(R.id.nice_video);
        BookSteps.waitUntil(video::isPlaying);
        return player;
    }

    private static NiceVideoPlayer video(ActivityController<OutClassVideoPlayActivity> player) {
        return (NiceVideoPlayer) player.get().findViewById(R.id.nice_video);
    }

    @Test
    public void tagsAndRowsFillFromTheServerAndATagReloadsThem() throws Exception {
        OutClassListActivity list = openList();

        List<String> tags = new ArrayList<>();
        RecyclerView tabs = row(list, R.id.tags_rv);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tags.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_classify)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "动物", "童话", "科普"), tags);
        assertEquals(Arrays.asList("好饿的毛毛虫", "三只小猪", "棕色的熊", "雨从哪里来", "金发姑娘和三只熊", "天空为什么是蓝色的"),
                names(list, R.id.pop_rv));
        assertEquals(Arrays.asList("天空为什么是蓝色的", "金发姑娘和三只熊", "棕色的熊", "好饿的毛毛虫", "雨从哪里来", "三只小猪"),
                names(list, R.id.new_online_rv));
        assertEquals("人气榜(0/6)", ((TextView) list.findViewById(R.id.tv_pop_count)).getText().toString());
        assertEquals(View.VISIBLE, row(list, R.id.pop_rv).getChildAt(0).findViewById(R.id.fl_free_mark).getVisibility());
        assertEquals(View.GONE, row(list, R.id.pop_rv).getChildAt(2).findViewById(R.id.fl_free_mark).getVisibility());

        // from 全部 to the popular row, up to the tags, right to 动物
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_UP);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        BookSteps.waitUntil(() -> names(list, R.id.pop_rv).equals(Arrays.asList("好饿的毛毛虫", "棕色的熊")));
        assertEquals(Arrays.asList("棕色的熊", "好饿的毛毛虫"), names(list, R.id.new_online_rv));
    }

    @Test
    public void aFreeBookPlaysAndLeavingKeepsThePlaceTheRecentListAndTheResumeUse() throws Exception {
        OutClassListActivity list = openList();
        row(list, R.id.pop_rv).getChildAt(0).performClick(); // 好饿的毛毛虫, free
        ActivityController<OutClassVideoPlayActivity> player = play("pb1");
        assertEquals(60000, video(player).getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long watched = video(player).getCurrentPosition();
        assertTrue(watched >= 5000);

        Remote.press(player.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();

        // up to the search button, down to 全部 and on to 最近观看: the recently watched, from the study database
        Remote.press(list, KeyEvent.KEYCODE_DPAD_UP);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_recent).getVisibility());
        final RecyclerView recent = row(list, R.id.gv_recent_watch);
        BookSteps.waitUntil(() -> recent.getAdapter().getItemCount() == 1);
        PicBookHistory history = ((OutClassRecentAdapter) recent.getAdapter()).getData().get(0);
        assertEquals("好饿的毛毛虫", history.bookName);
        assertEquals(watched, history.position);

        BookSteps.layout(list);
        recent.getChildAt(0).performClick();
        ActivityController<OutClassVideoPlayActivity> again = play("pb1");
        assertTrue(video(again).getCurrentPosition() >= watched);
    }

    @Test
    public void aPaidBookAsksToSignInThenForVipAndPlaysForAVip() throws Exception {
        OutClassListActivity list = openList();
        View paid = row(list, R.id.pop_rv).getChildAt(2); // 棕色的熊
        paid.performClick();
        assertNotNull(RouteRecorder.last("/app/login"));
        BookSteps.signInScreen();

        JsonObject user = BookSteps.backendUser(backend, "10002");
        user.addProperty("sessionToken", "session-10002");
        BookSteps.signIn(user);
        paid.performClick();
        assertEquals(7, RouteRecorder.last("/app/vip/intro").getExtras().getInt("productionType"));
        assertEquals(VipIntroActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());
        BookSteps.layout(list); // the list has reloaded for the signed-in user meanwhile
        paid = row(list, R.id.pop_rv).getChildAt(2);
        assertNull(RouteRecorder.last("/app/outClass/detail"));

        BookSteps.signIn(BookSteps.backendUser(backend, "10001")); // an open-class VIP
        paid.performClick();
        assertEquals("pb2", RouteRecorder.last("/app/outClass/detail").getExtras().getString("bookId"));
        play("pb2");
    }

    @Test
    public void theSearchOfThisScreenFindsPictureBooks() throws Exception {
        OutClassListActivity list = openList();
        list.findViewById(R.id.iv_menu_search).performClick();
        assertEquals("7", RouteRecorder.last("/app/book/search").getExtras().getString("bookTypeId"));
        final BookSearchActivity search = BookSteps.next(BookSearchActivity.class).get();
        search.findViewById(R.id.skbContainer).requestFocus();

        // S (fourth row, first key), then Z (fifth row, second key): 三只小猪 and 金发姑娘和三只熊 hold "sz"
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER}) {
            Remote.press(search, key);
        }
        assertEquals("SZ", ((TextView) search.findViewById(R.id.input_tv)).getText().toString());
        final RecyclerView grid = (RecyclerView) search.findViewById(R.id.grid_search);
        BookSteps.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        List<String> hits = new ArrayList<>();
        for (TextBook book : ((BookSearchAdapter) grid.getAdapter()).getData()) {
            hits.add(book.getBookName());
        }
        assertEquals(Arrays.asList("三只小猪", "金发姑娘和三只熊"), hits);

        BookSteps.layout(search);
        grid.getChildAt(1).performClick(); // paid, signed out
        assertNotNull(RouteRecorder.last("/app/login"));
        BookSteps.signInScreen();
        grid.getChildAt(0).performClick(); // free
        Postcard detail = RouteRecorder.last("/app/outClass/detail");
        assertEquals("pb3", detail.getExtras().getString("bookId"));
        play("pb3");
    }
}
