/*
 * Drives the course page that opens as CIBNVideoPlayActivity under Robolectric on a 960x540dp
 * screen, against the backend that BackendRule serves. Each test either signs a user in through
 * OpenClassSteps or stays anonymous, then opens the second course of the home row with
 * openCibnCourse. The tests check the account handed to the SDK and its player, whether a
 * non-trial episode plays full screen or sends the user elsewhere, and the like button's round
 * trip to the server. The episodes' streams are registered before each test, and
 * OpenClassSteps.leaveAll runs after each one.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.VideoCatalogAdapter;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.player.CIBNVideoPlayer;

import cn.braletor.paysdk.CibnSdkTest;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.JNIInterface;
import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a TV that reaches the CIBN servers: the SDK starts against their stand-in as the app's start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class CIBNVideoPlayTest extends CibnSdkTest {

    /**
     * JUnit builds a new test instance, and so a new BackendRule, for each test method; sign-in
     * and the like button go to backend.backend().
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** The test TV's media player learns the length of the episodes' streams. */
    @Before
    public void knowTheStreams() throws Exception {
        // The later duration checks (600000 ms for the first episode, 540000 for the second) rely
        // on these streams being known before any page opens.
        playable("1001-1");
        playable("1001-2");
    }

    @After
    public void leave() {
        // An @After method runs whether the test passed or failed, so this cleanup is never
        // skipped.
        OpenClassSteps.leaveAll();
    }

    /** Home, then the CIBN course of the "热门公开课" row (103, the second), with its page loaded. */
    private static CIBNVideoPlayActivity openCibnCourse() throws Exception {
        return OpenClassSteps.course(1, CIBNVideoPlayActivity.class);
    }

    private static RecyclerView catalog(CIBNVideoPlayActivity page) {
        return (RecyclerView) page.findViewById(R.id.rv_course_catalog);
    }

    private static CIBNVideoPlayer player(CIBNVideoPlayActivity page) {
        return (CIBNVideoPlayer) page.findViewById(R.id.cibn_player);
    }

    @Test
    public void aVipUserSignsInAtCibnAndTheEpisodesPlayThroughTheCibnPlayer() throws Exception {
        // User 10001 is the VIP case: tv_vip_free stays hidden and episode 2 plays. signIn returns
        // the UserData whose cibnData is later compared with what the SDK holds.
        UserData user = OpenClassSteps.signIn(backend.backend(), "10001");
        final CIBNVideoPlayActivity page = openCibnCourse();

        assertEquals("央视少儿科普：奇妙的海洋", ((TextView) page.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_vip_free).getVisibility());
        // the CIBN account the backend gives this user, handed to the CIBN SDK
        Loopers.idleUntil(() -> user.cibnData != null && !"0".equals(SdkConfig.userId));
        assertEquals(user.cibnData.uid, JNIInterface.getInstance().getUid());
        assertEquals(user.cibnData.accessToken, JNIInterface.getInstance().getToken());
        // SdkConfig keeps the uid as a string, hence String.valueOf for this comparison.
        assertEquals(String.valueOf(user.cibnData.uid), SdkConfig.userId);
        // the first episode plays in the page, from the CIBN server's stream
        final CIBNVideoPlayer player = player(page);
        // Playback starts by itself after loading, and in page mode, not full screen.
        Loopers.idleUntil(player::isPlaying);
        assertFalse(player.isFullScreen());
        // 600000 ms is ten minutes; any other length would mean a different stream was loaded.
        assertEquals(600000, player.getPlayer().getDuration());

        // the second episode is not a trial one: a VIP plays it, full screen
        VideoCatalogAdapter episodes = (VideoCatalogAdapter) catalog(page).getAdapter();
        // Position 1 is used because its isIsTry flag is false, so the click takes the VIP path
        // rather than the trial one.
        assertFalse(episodes.getData().get(1).isIsTry());
        catalog(page).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(player.isFullScreen());
        // Both conditions are needed: straight after the click the player can still report the
        // first episode's 600000.
        Loopers.idleUntil(() -> player.isPlaying() && player.getPlayer().getDuration() == 540000);
        // The absence of a visit to the VIP offer route shows the click was not treated as unpaid.
        assertNull(RouteRecorder.last("/app/vip/intro"));
    }

    @Test
    public void othersAreSentToTheVipOfferOrToSignIn() throws Exception {
        // No sign-in here, so the page is anonymous: the free-for-VIP label shows and a locked
        // episode asks for login.
        final CIBNVideoPlayActivity anonymous = openCibnCourse();
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.tv_vip_free).getVisibility());
        catalog(anonymous).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The anonymous click starts LoginActivity directly, and it does not open the VIP offer as
        // well.
        assertEquals(LoginActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());
        assertNull(RouteRecorder.last("/app/vip/intro"));

        // a user without the open-class VIP
        OpenClassSteps.signIn(backend.backend(), "10002");
        final CIBNVideoPlayActivity page = openCibnCourse();
        catalog(page).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The offer is opened with productionType 7, the same value the home screen's VIP entry
        // sends.
        assertEquals(7, RouteRecorder.last("/app/vip/intro").getExtras().getInt("productionType"));
        // Nothing played, so the player stays in page mode.
        assertFalse(player(page).isFullScreen());
    }

    @Test
    public void likingIsKeptByTheServerAndShown() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10001");
        CIBNVideoPlayActivity page = openCibnCourse();
        TextView like = (TextView) page.findViewById(R.id.tv_like);
        // icon_like on top means the course is not yet liked.
        assertEquals(R.drawable.icon_like, topIcon(like));
        like.performClick();
        // The icon flips only after the server answers, hence the wait.
        Loopers.idleUntil(() -> topIcon(like) == R.drawable.icon_liked);

        // Opening the page again reads the like state afresh, so icon_liked here shows the server
        // kept it; the second click then undoes it.
        page = openCibnCourse();
        final TextView again = (TextView) page.findViewById(R.id.tv_like);
        assertEquals(R.drawable.icon_liked, topIcon(again));
        again.performClick();
        Loopers.idleUntil(() -> topIcon(again) == R.drawable.icon_like);
    }

    private static int topIcon(TextView view) {
        // Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom).
        // Robolectric's shadow reports the resource the drawable was built from, which a real
        // drawable cannot tell.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
