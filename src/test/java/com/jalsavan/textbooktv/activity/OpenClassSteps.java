package com.jalsavan.textbooktv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

    /** Signs in a user of the backend's users.json, as the sign-in screens leave it. */
    static UserData signIn(String id, String sessionToken, String openClassVipDate) {
        UserData user = new UserData();
        user.id = id;
        user.username = "user" + id;
        user.sessionToken = sessionToken;
        user.openClassVipDate = openClassVipDate;
        UserManager.getInstance().storeUserData(user);
        UserManager.getInstance().refreshTokenIfLogIn();
        return user;
    }
}
