package com.jalsavan.textbooktv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import host.Loopers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.AppBackend;

/** What a user of the TV does on the way to the open classes: the home screen, then the screens it opens. */
class OpenClassSteps {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The home screen as the splash opens it, with its cells loaded. */
    static MainActivity home() throws Exception {
        JumpUtils.gotoMainActivity();
        final MainActivity home = next(MainActivity.class).get();
        Loopers.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter().getItemCount() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        layout(home, 4000, 4000);
        return home;
    }

    /** Home, then the course at that place of its "热门公开课" row: the course's page, loaded and laid out. */
    static <T extends Activity> T course(int place, Class<T> page) throws Exception {
        MainActivity home = home();
        RecyclerView row = (RecyclerView) ((RecyclerView) home.findViewById(R.id.rv_home)).getChildAt(1).findViewById(R.id.rv_list);
        row.getChildAt(place).performClick();
        final T course = next(page).get();
        Loopers.idleUntil(() -> ((RecyclerView) course.findViewById(R.id.rv_course_catalog)).getAdapter().getItemCount() > 0);
        layout(course, 1920, 1080);
        return course;
    }

    /** Home, then its "公开课" entry: the open-class list with its tabs and rows loaded. */
    static OpenClassListActivity list() throws Exception {
        MainActivity home = home();
        ((RecyclerView) home.findViewById(R.id.rv_home)).getChildAt(0).findViewById(R.id.fl_right).performClick();
        final OpenClassListActivity list = next(OpenClassListActivity.class).get();
        Loopers.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.tags_rv)).getAdapter().getItemCount() > 0
                && ((RecyclerView) list.findViewById(R.id.pop_rv)).getAdapter().getItemCount() > 0
                && ((RecyclerView) list.findViewById(R.id.new_online_rv)).getAdapter().getItemCount() > 0);
        layout(list, 1920, 1080);
        return list;
    }

    /** The screen the app has just started (ARouter starts it after its interceptor's thread), created and shown. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        Intent intent = Loopers.nextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** The user leaves the screens opened, last first (they stop playing and let go of what they hold). */
    static void leaveAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the screen as a TV of that many pixels would. */
    static void layout(Activity activity, int width, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /**
     * A user of the backend's users.json who signed in on this TV before (the sign-in screens leave the
     * user the server gave, with a session the server knows).
     */
    static UserData signIn(AppBackend backend, String id) throws Exception {
        for (JsonElement element : backend.data("users.json").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                if (!user.has("sessionToken")) {
                    user.addProperty("sessionToken", "session-" + id);
                }
                UserData data = new Gson().fromJson(user, UserData.class);
                UserManager.getInstance().storeUserData(data);
                UserManager.getInstance().refreshTokenIfLogIn();
                return data;
            }
        }
        throw new AssertionError("users.json has no user " + id);
    }
}
