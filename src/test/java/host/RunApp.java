package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a user of the TV would: the backend stand-in on this machine, then the
 * launcher activity under Robolectric; lets the splash pass, prints what the home screen shows
 * and writes a picture of it to target/home.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void run() throws Exception {
        // The launcher activity is found through the package manager, so the test follows
        // whichever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash: " + splash.getClass().getSimpleName());
        // The main looper is paused under Robolectric, so the splash's delayed work runs only when
        // its clock is moved on, here by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent the splash asked for; building it below is what actually creates the home
        // screen.
        Intent next = Loopers.nextStartedActivity();
        final Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Home: " + home.getClass().getSimpleName() + (splash.isFinishing() ? " (splash finished)" : ""));
        // Waits until the home list has items, which means the backend's answer has reached the
        // adapter on the main looper.
        Loopers.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter().getItemCount() > 0);

        View root = home.getWindow().getDecorView();
        // Ten rounds of 200 ms give background image loads about two seconds of wall time; idle()
        // then runs the callbacks they posted to the main thread.
        for (int i = 0; i < 10; i++) {
            // let Glide bring the pictures from the backend
            layout(root);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * The sizes match the configured screen: 960dp by 540dp at xhdpi (2 px per dp) is 1920 by 1080
     * pixels.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
    }

    /** The texts of the text views that are on the screen, in the order they are laid out. */
    private static List<String> texts(View view, List<String> into) {
        // Returning early also skips the children of a hidden or fully clipped view.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return into;
        }
        // Empty texts are skipped. Because the walk is depth-first with parents first, a label
        // comes before the labels inside later siblings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
