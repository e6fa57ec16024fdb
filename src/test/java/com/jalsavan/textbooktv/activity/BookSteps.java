package com.jalsavan.textbooktv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.JumpUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import host.BackendRule;
import host.Loopers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What a user of the TV does on the way to the textbooks and picture books: home, then the screens it opens. */
class BookSteps {

    /** The home screen as the splash opens it, with its cells loaded and laid out. */
    static MainActivity home() throws Exception {
        // Set before any screen is built, so views take focus from the remote's keys instead of
        // touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV, driven by its remote
        JumpUtils.gotoMainActivity();
        final MainActivity home = next(MainActivity.class).get();
        // A toast ends the wait too, so a failed home load returns instead of timing out.
        Loopers.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter().getItemCount() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        layout(home);
        return home;
    }

    /**
     * Lets the screen run, as the device's clock goes on, until done: the main looper runs what is due
     * while both the looper's clock and the real one (of the app's timers and servers) advance 20 ms a step.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Ten seconds of real time in all.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs first, so even a condition that is already true costs one 20 ms
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Real time advances with the looper's, for timers and servers outside the main
            // looper.
            Thread.sleep(20);
        }
    }

    /** The entry of the home's navigation cell (fl_left textbooks, fl_center picture books). */
    static void enter(MainActivity home, int entry) {
        ((RecyclerView) home.findViewById(R.id.rv_home)).getChildAt(0).findViewById(entry).performClick();
    }

    /** The screen the app has just started, created and shown. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        Intent intent = Loopers.nextStartedActivity();
        // Fails naming whatever other screen was started.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // setup runs create, start and resume and makes the screen visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The app has started the sign-in screen (which the test leaves unopened). */
    static void signInScreen() throws Exception {
        String started = Loopers.nextStartedActivity().getComponent().getClassName();
        if (!LoginActivity.class.getName().equals(started)) {
            throw new AssertionError("started " + started);
        }
    }

    /** Measures and lays out the screen as the TV (1920 x 1080) does. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The config's 960 x 540 dp at xhdpi, twice as many pixels, gives 1920 x 1080.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
    }

    /** A user of the backend's users.json, as the backend holds it now. */
    static JsonObject backendUser(BackendRule backend, String id) throws Exception {
        for (JsonElement user : backend.backend().data("users.json").getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Signs in a user of the backend's users.json as the sign-in screens leave the device. */
    static UserData signIn(JsonObject backendUser) {
        // Gson maps the backend's JSON onto UserData, so properties a test adds beforehand reach
        // the device.
        UserData user = new com.google.gson.Gson().fromJson(backendUser, UserData.class);
        UserManager.getInstance().storeUserData(user);
        UserManager.getInstance().refreshTokenIfLogIn();
        // Posted after the user is stored and the token refreshed, so listeners find the user in
        // place.
        EventBus.getDefault().post(new SignInEvent(true));
        return user;
    }
}
