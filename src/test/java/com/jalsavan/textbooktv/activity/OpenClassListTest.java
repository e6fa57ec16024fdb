/*
 * Checks the open-class list screen opened by OpenClassSteps.list: its tabs, its popular and
 * newest rows, their paging, and the recent-watch section. Tabs are read from their views, while
 * rows are read from their adapters' data, so courses off screen still count. Remote key presses
 * move focus, and the rows reload from the backend for the newly selected tab. Scrolling a row to
 * its end and laying the screen out again asks for that row's next page.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassListAdapter;
import com.jalsavan.textbooktv.data.Course;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.BackendRule;
import host.Loopers;
import host.Remote;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class OpenClassListTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leave() {
        OpenClassSteps.leaveAll();
    }

    /**
     * The id picks one of the screen's RecyclerViews: tabs, popular, newest or recent.
     */
    private static RecyclerView row(OpenClassListActivity list, int id) {
        return (RecyclerView) list.findViewById(id);
    }

    private static List<String> names(OpenClassListActivity list, int id) {
        List<String> names = new ArrayList<>();
        for (Course course : ((OpenClassListAdapter) row(list, id).getAdapter()).getData()) {
            names.add(course.getName());
        }
        return names;
    }

    @Test
    public void tabsAndRowsFillAndAnotherTabReloadsTheRows() throws Exception {
        final OpenClassListActivity list = OpenClassSteps.list();

        RecyclerView tabs = row(list, R.id.tags_rv);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabNames.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_classify)).getText().toString());
        }
        // Tab 0 is 推荐, and its two rows hold the six courses each listed next.
        assertEquals(Arrays.asList("推荐", "英语", "数学", "语文", "科普"), tabNames);
        assertEquals(Arrays.asList("三年级英语同步精讲", "央视少儿科普：奇妙的海洋", "小学数学思维训练", "动画学成语",
                "唐诗三百首精讲", "自然拼读入门"), names(list, R.id.pop_rv));
        assertEquals(Arrays.asList("科学小实验", "汉字的故事", "英语音标速成", "少儿编程启蒙", "唐诗三百首精讲",
                "趣味英语绘本"), names(list, R.id.new_online_rv));

        // from the first tab the remote's right key selects 英语: both rows reload for it
        tabs.getChildAt(0).requestFocus();
        // Remote.press sends the key to the screen, so the focus move goes through the app's own
        // key handling.
        Remote.press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        final List<String> popular = Arrays.asList("三年级英语同步精讲", "自然拼读入门", "趣味英语绘本", "英语音标速成");
        final List<String> newest = Arrays.asList("英语音标速成", "趣味英语绘本", "自然拼读入门", "三年级英语同步精讲");
        // Both rows are checked in one wait because they reload separately, and either may finish
        // first.
        Loopers.idleUntil(() -> names(list, R.id.pop_rv).equals(popular) && names(list, R.id.new_online_rv).equals(newest));
        // The 4 in the header matches the four popular courses loaded for 英语.
        assertEquals("人气榜(0/4)", ((TextView) list.findViewById(R.id.tv_pop_count)).getText().toString());
    }

    @Test
    public void theEndOfARowLoadsItsNextPageUntilThereIsNoMore() throws Exception {
        final OpenClassListActivity list = OpenClassSteps.list();
        final RecyclerView popular = row(list, R.id.pop_rv);
        // The first page holds six courses.
        assertEquals(6, popular.getAdapter().getItemCount());

        // Scrolling and then laying out binds the last item, which asks for the next page: 6
        // become 12 here, then 12 become 15.
        popular.scrollToPosition(5);
        OpenClassSteps.layout(list, 1920, 1080);
        Loopers.idleUntil(() -> popular.getAdapter().getItemCount() == 12);
        popular.scrollToPosition(11);
        OpenClassSteps.layout(list, 1920, 1080);
        // The third page brings only three courses, 15 in all.
        Loopers.idleUntil(() -> popular.getAdapter().getItemCount() == 15);
        assertEquals(Arrays.asList("少儿编程启蒙", "英语音标速成", "科学小实验"), names(list, R.id.pop_rv).subList(12, 15));
        popular.scrollToPosition(14);
        OpenClassSteps.layout(list, 1920, 1080);
        // No count change is expected after the last item, so the test sleeps and idles, then
        // checks that the count stayed at 15.
        Thread.sleep(300);
        Loopers.idleUntil(() -> true);
        assertEquals(15, popular.getAdapter().getItemCount());
        // Paging the popular row leaves the newest row at its first page of six.
        assertEquals(6, row(list, R.id.new_online_rv).getAdapter().getItemCount());
    }

    @Test
    public void coursesOpenTheirPageAndWatchedOnesAreRecent() throws Exception {
        final OpenClassListActivity list = OpenClassSteps.list();
        // Child 1 is course 103, whose route starts CIBNVideoPlayActivity, as the recorded intent
        // shows.
        row(list, R.id.pop_rv).getChildAt(1).performClick();
        assertEquals("103", RouteRecorder.last("/app/cibn/videoDetail").getExtras().getString("openClassId"));
        assertEquals(CIBNVideoPlayActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());

        row(list, R.id.pop_rv).getChildAt(0).performClick();
        // Child 0 opens course 101; waiting for its catalog makes sure the page loaded before back
        // is pressed.
        final OpenClassVideoPlayActivity course = OpenClassSteps.next(OpenClassVideoPlayActivity.class).get();
        Loopers.idleUntil(() -> ((RecyclerView) course.findViewById(R.id.rv_course_catalog)).getAdapter().getItemCount() > 0);
        course.onBackPressed();

        // from 全部, where the list starts, the remote goes down to 最近观看: the courses watched, from the
        // study database
        final RecyclerView recent = row(list, R.id.gv_recent_watch);
        list.findViewById(R.id.fl_all_video).requestFocus();
        Remote.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from fl_all_video lands on fl_recent_video, which shows the ll_recent section.
        assertTrue(list.findViewById(R.id.fl_recent_video).hasFocus());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_recent).getVisibility());
        // Only one course is expected: the CIBN course was routed but its activity was never
        // built, while course 101 was.
        Loopers.idleUntil(() -> recent.getAdapter().getItemCount() == 1);
        // The layout comes after the data arrives, so the item has a view to read and click.
        OpenClassSteps.layout(list, 1920, 1080);
        assertEquals("三年级英语同步精讲", ((TextView) recent.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        recent.getChildAt(0).performClick();
        assertEquals("101", RouteRecorder.last("/app/openClass/videoDetail").getExtras().getString("openClassId"));
    }
}
