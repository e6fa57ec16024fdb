/*
 * Checks the more screen of the home's 热门公开课 row: it is reached by clicking the row's more item,
 * shows the row's name, and fills its grid one page at a time. The short screen set in the config
 * keeps the end of each page out of view until the grid scrolls there. As a result, each later
 * page is asked for only when the test scrolls and lays the screen out again.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassRecommendAdapter;
import com.jalsavan.textbooktv.data.HomeItemCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// a screen with room for one row of the grid: the end of a page shows only when the grid scrolls to it
@Config(qualifiers = "w960dp-h250dp-xhdpi")
public class OpenClassRecommendTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leave() {
        OpenClassSteps.leaveAll();
    }

    private static List<String> names(OpenClassRecommendAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (HomeItemCourse course : adapter.getData()) {
            names.add(course.name);
        }
        return names;
    }

    @Test
    public void theCellsCoursesComePageByPageAsTheGridScrolls() throws Exception {
        MainActivity home = OpenClassSteps.home();
        RecyclerView list = (RecyclerView) ((RecyclerView) home.findViewById(R.id.rv_home)).getChildAt(1).findViewById(R.id.rv_list);
        // Child 4 of the row is its more item.
        list.getChildAt(4).performClick();

        final OpenClassRecommendActivity more = OpenClassSteps.next(OpenClassRecommendActivity.class).get();
        final RecyclerView grid = (RecyclerView) more.findViewById(R.id.rv_open_class_recommend);
        final OpenClassRecommendAdapter adapter = (OpenClassRecommendAdapter) grid.getAdapter();
        Loopers.idleUntil(() -> adapter.getItemCount() > 0);
        // The 500-pixel-high layout keeps later items out of view; the sleep and idle let any page
        // the layout asked for come back before the first check.
        OpenClassSteps.layout(more, 1920, 500);
        Thread.sleep(300);
        Loopers.idleUntil(() -> true);
        assertEquals("热门公开课", ((TextView) more.findViewById(R.id.tv_recommend_name)).getText().toString());
        // The first page holds six courses.
        assertEquals(Arrays.asList("三年级英语同步精讲", "央视少儿科普：奇妙的海洋", "小学数学思维训练", "国学经典诵读",
                "自然拼读入门", "四年级语文阅读理解"), names(adapter));

        grid.scrollToPosition(5);
        OpenClassSteps.layout(more, 1920, 500);
        // Reaching position 5 brings a second page of four, so 6 plus 4 is 10.
        Loopers.idleUntil(() -> adapter.getItemCount() == 10);
        assertEquals(Arrays.asList("趣味英语绘本", "五年级数学培优", "唐诗三百首精讲", "少儿编程启蒙"),
                names(adapter).subList(6, 10));

        grid.scrollToPosition(9);
        OpenClassSteps.layout(more, 1920, 500);
        // No change is expected here, so the test sleeps and idles; the count staying at 10 shows
        // there are no more pages.
        Thread.sleep(300);
        Loopers.idleUntil(() -> true);
        assertEquals(10, adapter.getItemCount());

        // Position 9, the last course, asks for the open-class detail route with id 112.
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertNotNull(RouteRecorder.last("/app/openClass/videoDetail"));
        assertEquals("112", RouteRecorder.last("/app/openClass/videoDetail").getExtras().getString("openClassId"));
    }
}
