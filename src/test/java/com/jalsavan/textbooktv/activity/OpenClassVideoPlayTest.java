package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.VideoCatalogAdapter;
import com.jalsavan.textbooktv.data.OpenClassHistory;
import com.jalsavan.textbooktv.database.BooksDbHelper;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class OpenClassVideoPlayTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leave() {
        OpenClassSteps.leaveAll();
    }

    /** Home, then the course at that place of the "热门公开课" row, with its page loaded. */
    private static OpenClassVideoPlayActivity openCourse(int place) throws Exception {
        return OpenClassSteps.course(place, OpenClassVideoPlayActivity.class);
    }

    private static RecyclerView catalog(OpenClassVideoPlayActivity page) {
        return (RecyclerView) page.findViewById(R.id.rv_course_catalog);
    }

    private static NiceVideoPlayer player(OpenClassVideoPlayActivity page) {
        return (NiceVideoPlayer) page.findViewById(R.id.nice_video);
    }

    private static View episode(OpenClassVideoPlayActivity page, int position) {
        return catalog(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int topIcon(TextView view) {
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void episodesComeInGroupsTrialOnesPlayAndLeavingKeepsTheHistory() throws Exception {
        final OpenClassVideoPlayActivity page = openCourse(2);

        assertEquals("小学数学思维训练", ((TextView) page.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("课程目录(共45课时)", ((TextView) page.findViewById(R.id.tv_catalog_count)).getText().toString());
        RecyclerViewTV groups = (RecyclerViewTV) page.findViewById(R.id.rv_catalog_group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            names.add(((TextView) groups.getChildAt(i).findViewById(R.id.tv_num)).getText().toString());
        }
        assertEquals(Arrays.asList("1-20", "21-40", "41-45"), names);
        // the first episode plays in the page
        final NiceVideoPlayer player = player(page);
        Loopers.idleUntil(player::isPlaying);
        assertFalse(player.isFullScreen());
        assertEquals(480000, player.getDuration());

        // the remote moves to the next group: the catalog shows its first episode
        assertNull(catalog(page).findViewHolderForAdapterPosition(20));
        groups.getChildAt(0).requestFocus();
        Remote.press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        OpenClassSteps.layout(page, 1920, 1080);
        assertNotNull(catalog(page).findViewHolderForAdapterPosition(20));

        // a trial episode plays full screen
        catalog(page).scrollToPosition(0);
        OpenClassSteps.layout(page, 1920, 1080);
        episode(page, 1).performClick();
        assertTrue(player.isFullScreen());
        Loopers.idleUntil(() -> player.isPlaying() && player.getDuration() == 510000);

        page.onBackPressed();
        List<OpenClassHistory> history = BooksDbHelper.getInstance(RuntimeEnvironment.getApplication()).getOpenClassHistory(null);
        assertEquals(1, history.size());
        assertEquals("102", history.get(0).openClassId);
        assertEquals("小学数学思维训练", history.get(0).openClassName);
        assertEquals(102002, history.get(0).episodeId);
        assertEquals("第2讲 思维训练", history.get(0).episodeName);
    }

    @Test
    public void aLockedEpisodeAsksToSignInThenForThePurchase() throws Exception {
        OpenClassVideoPlayActivity page = openCourse(0);
        assertFalse(((VideoCatalogAdapter) catalog(page).getAdapter()).getData().get(2).isIsTry());
        episode(page, 2).performClick();
        assertEquals(LoginActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());

        // signed in without the VIP: the course is free for VIPs, so the offer is to buy it or become one
        OpenClassSteps.signIn(backend.backend(), "10002");
        page = openCourse(0);
        episode(page, 2).performClick();
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("试看结束,解锁所有内容", ((TextView) offer.findViewById(com.belnevia.base.R.id.tv_desc)).getText().toString());
        assertEquals("单独购买", ((TextView) offer.findViewById(com.belnevia.base.R.id.btn_pay)).getText().toString());
        TextView vip = (TextView) offer.findViewById(com.belnevia.base.R.id.btn_cancel);
        assertEquals("会员免费", vip.getText().toString());
        vip.performClick();
        assertEquals(7, RouteRecorder.last("/app/vip/intro").getExtras().getInt("productionType"));
        assertEquals(VipIntroActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an open-class VIP plays it
        OpenClassSteps.signIn(backend.backend(), "10001");
        page = openCourse(0);
        final NiceVideoPlayer player = player(page);
        episode(page, 2).performClick();
        assertTrue(player.isFullScreen());
        Loopers.idleUntil(() -> player.isPlaying() && player.getDuration() == 660000);
    }

    @Test
    public void theFavouriteIsKeptByTheServerAndRecommendationsAndTheIntroductionOpen() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10001");
        OpenClassVideoPlayActivity page = openCourse(3);
        assertEquals("国学经典诵读", ((TextView) page.findViewById(R.id.tv_course_name)).getText().toString());
        Loopers.idleUntil(player(page)::isPlaying); // its trial episode
        TextView collect = (TextView) page.findViewById(R.id.tv_collect);
        assertEquals(R.drawable.icon_collect, topIcon(collect));
        collect.performClick();
        Loopers.idleUntil(() -> topIcon(collect) == R.drawable.icon_collected);

        // the page opened again shows it from the server; a second press takes it back
        page = openCourse(3);
        final TextView again = (TextView) page.findViewById(R.id.tv_collect);
        assertEquals(R.drawable.icon_collected, topIcon(again));
        again.performClick();
        Loopers.idleUntil(() -> topIcon(again) == R.drawable.icon_collect);

        RecyclerView recommend = (RecyclerView) page.findViewById(R.id.rv_course_recommend);
        assertEquals("唐诗三百首精讲", ((TextView) recommend.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        recommend.getChildAt(0).performClick();
        assertEquals("111", RouteRecorder.last("/app/openClass/videoDetail").getExtras().getString("openClassId"));
        assertEquals(OpenClassVideoPlayActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.tv_course_desc).performClick();
        CourseIntroduceActivity intro = OpenClassSteps.next(CourseIntroduceActivity.class).get();
        assertEquals("跟着老师诵读《三字经》《弟子规》和《千字文》，读准字音，读出节奏。",
                ((TextView) intro.findViewById(R.id.tv_intro)).getText().toString().trim());
    }
}
