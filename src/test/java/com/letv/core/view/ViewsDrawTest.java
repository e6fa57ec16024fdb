/*
 * Draws real pixels for three library views and checks their colours. The NATIVE graphics mode
 * makes Canvas drawing produce actual pixels. A red RoundAngleView with rounded corners sits at
 * the origin, and a focusable AnimationImageView that starts by itself sits 120 px to the right
 * with a two-frame green and blue background. The focus view is bound to the container and the
 * animation view is given focus. The container is drawn to a bitmap, pixels are sampled at the
 * corner, inside each view, and just inside the focused edge, and then after 100 ms of played time
 * to see the next frame.
 */
package com.letv.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.letv.core.LetvCoreTestBase;
import com.letv.core.R;
import com.letv.core.roundangleview.RoundAngleView;
import com.letv.core.utils.FocusViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsDrawTest extends LetvCoreTestBase {

    @Test
    public void roundAngleAnimationAndFocusViewsDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout container = new FrameLayout(activity);
        // The corner size comes in as an attribute, just as it would from a layout file.
        RoundAngleView round = new RoundAngleView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.angleSize, "40").build());
        round.setBackgroundColor(Color.RED);
        container.addView(round, new FrameLayout.LayoutParams(100, 100));
        // autoStart is set, so the frames advance with no start call from the test.
        AnimationImageView animation = new AnimationImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.animationImageView_autoStart, "true").build());
        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(Color.GREEN), 100);
        frames.addFrame(new ColorDrawable(Color.BLUE), 100);
        // Each frame shows for 100 ms: green first, then blue.
        animation.setBackground(frames);
        animation.setFocusable(true);
        // only the library's focus view marks the focus
        animation.setDefaultFocusHighlightEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        // The animation view spans x 120 to 220, leaving a 20 px gap after the round view.
        params.leftMargin = 120;
        container.addView(animation, params);
        activity.setContentView(container);
        // Binds the library's focus view over the container, so the highlight draws above the
        // focused child.
        FocusViewUtil.bindFocusView(activity, container);
        animation.requestFocus();
        // Lets the focus move and the layout finish before the first drawing.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap first = draw(container);
        // The top-left pixel lies in the round view's cut corner, so nothing is painted there.
        assertEquals(Color.TRANSPARENT, first.getPixel(0, 0));
        assertEquals(Color.RED, first.getPixel(50, 50));
        // x = 170 is the middle of the animation view (120 + 50), which shows the first, green
        // frame.
        assertEquals(Color.GREEN, first.getPixel(170, 50));
        // the focus highlight: a white frame on the focused view's edge
        assertEquals(Color.WHITE, first.getPixel(121, 50));

        // The first frame's 100 ms ends, and the animation moves to the second frame.
        playFor(Duration.ofMillis(100));
        assertEquals(Color.BLUE, draw(container).getPixel(170, 50));
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and all its children into the bitmap, as the screen would.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
