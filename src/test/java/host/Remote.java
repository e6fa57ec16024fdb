package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

/**
 * The TV's remote: a key press reaches the screen as a device delivers it (down, then up). As the
 * device's input stage does, an arrow key that the screen leaves unhandled moves the focus to the
 * next focusable view in its direction. The screen then has a moment (20 ms) for what the press posted.
 */
public class Remote {

    public static void press(Activity activity, int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and event time, with repeat count 0.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        // Only a key down that the screen leaves unhandled moves the focus. The key up is sent
        // either way.
        if (!handled) {
            int direction = direction(keyCode);
            View focused = activity.getWindow().getDecorView().findFocus();
            // Keys that are not arrows give 0 and move nothing. Nothing is moved either when no
            // view has focus.
            if (direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
        }
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        // This advances the paused main looper's clock by 20 ms, running whatever was posted for
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * This maps the D-pad keys to View focus directions and gives 0 for any other key.
     */
    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }
}
