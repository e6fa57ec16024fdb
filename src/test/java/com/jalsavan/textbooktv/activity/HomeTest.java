/*
 * Checks the home screen built from the backend's home.json: which cells show and in what order,
 * how it handles an error reply, the routes its entries ask ARouter for, and the user entry.
 * openHome builds MainActivity from the intent that JumpUtils.gotoMainActivity records, then waits
 * until cells arrive or a toast shows. It then lays the window out on a 4000x4000 canvas so that
 * every RecyclerView has child views the tests can read and click. Tests that change the data edit
 * home.json through the backend before calling openHome, so the page loads the changed reply.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.HomeCellAdapter;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.JumpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class HomeTest {

    /**
     * Tests edit home.json in this rule's backend before opening the home screen.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /** Opens the home screen the way the splash does (ARouter "/app/main") and waits for its reply. */
    private MainActivity openHome() throws Exception {
        JumpUtils.gotoMainActivity();
        // The route only yields an intent, and the activity is built from it by hand, because
        // Robolectric records started activities rather than launching them.
        Intent intent = Loopers.nextStartedActivity();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait stops on either outcome, cells for a good reply or a toast for an error, so the
        // error test does not wait on cells that never come.
        Loopers.idleUntil(() -> cells(home).getAdapter().getItemCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        View root = home.getWindow().getDecorView();
        // lay out on a canvas large enough for every cell and item to have its view
        root.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 4000, 4000);
        return home;
    }

    private static RecyclerView cells(MainActivity home) {
        return (RecyclerView) home.findViewById(R.id.rv_home);
    }

    private static List<String> names(RecyclerView items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView name = (TextView) items.getChildAt(i).findViewById(R.id.tv_cell_name);
            // A child without tv_cell_name is taken as the row's more item and recorded as
            // "(more)".
            names.add(name == null ? "(more)" : name.getText().toString());
        }
        return names;
    }

    @Test
    public void cellsAppearInTheServersOrderAndKinds() throws Exception {
        MainActivity home = openHome();

        RecyclerView cells = cells(home);
        List<String> types = new ArrayList<>();
        // Reading the adapter's data rather than the views counts cells that are off screen too.
        for (HomeItemData cell : ((HomeCellAdapter) cells.getAdapter()).getData()) {
            types.add(cell.cellType);
        }
        // Four cells, the first and last of the same type, so the order is part of the check.
        assertEquals(Arrays.asList("navigation_3_A_TV", "list_A_openClass_TV", "grid_B_openClass_TV", "navigation_3_A_TV"), types);

        View list = cells.getChildAt(1);
        assertEquals("热门公开课", ((TextView) list.findViewById(R.id.tv_cell_name)).getText().toString());
        // Four courses come first and then the more item at child 4, which
        // entriesAndCoursesAskARouterForTheirRoutes clicks.
        assertEquals(Arrays.asList("三年级英语同步精讲", "央视少儿科普：奇妙的海洋", "小学数学思维训练", "国学经典诵读", "(more)"),
                names((RecyclerView) list.findViewById(R.id.rv_list)));
        View grid = cells.getChildAt(2);
        // The grid row has no more item.
        assertEquals(Arrays.asList("动画学成语", "四年级语文阅读理解", "小学作文起步"),
                names((RecyclerView) grid.findViewById(R.id.rv_grid)));
    }

    @Test
    public void aCellWithoutAKindIsLeftOut() throws Exception {
        // Removing cellType from the first cell must drop only that cell; the other three keep
        // their order.
        backend.backend().data("home.json").getAsJsonArray("cells").get(0).getAsJsonObject().remove("cellType");

        MainActivity home = openHome();

        List<String> types = new ArrayList<>();
        for (HomeItemData cell : ((HomeCellAdapter) cells(home).getAdapter()).getData()) {
            types.add(cell.cellType);
        }
        assertEquals(Arrays.asList("list_A_openClass_TV", "grid_B_openClass_TV", "navigation_3_A_TV"), types);
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        JsonArray cells = backend.backend().data("home.json").getAsJsonArray("cells");
        for (Iterator<JsonElement> it = cells.iterator(); it.hasNext(); ) {
            // Every cell placed at homePageTV is removed. it.remove changes the array safely
            // during the loop, where removing from the array directly would not.
            if (it.next().getAsJsonObject().get("place").getAsString().equals("homePageTV")) {
                it.remove();
            }
        }

        MainActivity home = openHome();

        assertEquals("没有这个位置的栏目：homePageTV", ShadowToast.getTextOfLatestToast());
        // An error reply leaves the adapter with no cells.
        assertEquals(0, cells(home).getAdapter().getItemCount());
    }

    @Test
    public void entriesAndCoursesAskARouterForTheirRoutes() throws Exception {
        MainActivity home = openHome();
        RecyclerView cells = cells(home);

        View navigation = cells.getChildAt(0);
        // The three entries of the first navigation cell lead to the three list routes checked
        // below.
        navigation.findViewById(R.id.fl_left).performClick();
        navigation.findViewById(R.id.fl_center).performClick();
        navigation.findViewById(R.id.fl_right).performClick();
        RecyclerView list = (RecyclerView) cells.getChildAt(1).findViewById(R.id.rv_list);
        // Child 0 is course 101, and child 4 is the more item of cell 2.
        list.getChildAt(0).performClick();
        list.getChildAt(4).performClick();
        ((RecyclerView) cells.getChildAt(2).findViewById(R.id.rv_grid)).getChildAt(0).performClick();
        // The left entry of the last navigation cell asks for the VIP route with productionType 7.
        cells.getChildAt(3).findViewById(R.id.fl_left).performClick();

        assertNotNull(RouteRecorder.last("/app/textbook/list"));
        assertNotNull(RouteRecorder.last("/app/outClass/list"));
        assertNotNull(RouteRecorder.last("/app/openClass/list"));
        assertEquals("101", RouteRecorder.last("/app/openClass/videoDetail").getExtras().getString("openClassId"));
        assertEquals("2", RouteRecorder.last("/app/cell/more").getExtras().getString("cellId"));
        assertEquals("107", RouteRecorder.last("/app/cibn/videoDetail").getExtras().getString("openClassId"));
        assertEquals(7, RouteRecorder.last("/app/openClass/vip").getExtras().getInt("productionType"));
    }

    @Test
    public void theUserEntryLeadsToLoginOrToTheUsersInfo() throws Exception {
        MainActivity home = openHome();
        TextView user = (TextView) home.findViewById(R.id.tv_user);
        // Signed out, the entry reads 登录 and leads only to /app/login.
        assertEquals("登录", user.getText().toString());
        user.performClick();
        assertNull(RouteRecorder.last("/app/userInfo"));
        assertNotNull(RouteRecorder.last("/app/login"));

        UserData data = new UserData();
        data.nickName = "小明";
        data.sessionToken = "session-10001";
        // The text is checked straight after the SignInEvent post, with no idle wait between them.
        UserManager.getInstance().storeUserData(data);
        EventBus.getDefault().post(new SignInEvent(true));
        assertEquals("小明", user.getText().toString());
        user.performClick();
        assertNotNull(RouteRecorder.last("/app/userInfo"));
    }
}
