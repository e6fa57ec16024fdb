/*
 * Checks that an activity built on LetvActivity keeps the library's focus highlight over the
 * focused view and turns certain key codes into page switches. PagesActivity lays out two
 * fixed-size buttons and records each onPageSwitch direction in order. The test drives it with key
 * presses that go through the window's view root, finds the focus view from the focused button,
 * and compares the highlight's bounds with the button's. It then feeds window focus changes
 * through the ActivityController to check that the focus view's visibility follows the window's
 * focus.
 */
package com.letv.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.letv.core.LetvCoreTestBase;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.view.AbsFocusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetvActivityTest extends LetvCoreTestBase {

    /** A content page of an app on the library: two buttons. */
    public static class PagesActivity extends LetvActivity implements ContentPageInterface {
        /**
         * Every onPageSwitch call in arrival order; the test compares it with an exact list, so a
         * missing, repeated or reordered switch fails.
         */
        final List<PageDirect> switches = new ArrayList<>();
        Button first;
        Button second;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            first = new Button(this);
            second = new Button(this);
            // The fixed 100 px width is what the test asserts later on the focused button's
            // visible rectangle.
            layout.addView(first, new LinearLayout.LayoutParams(100, 60));
            layout.addView(second, new LinearLayout.LayoutParams(100, 60));
            setContentView(layout);
        }

        @Override
        public void onPageSwitch(PageDirect direction) {
            switches.add(direction);
        }
    }

    @Test
    public void theFocusViewFollowsFocusAndGestureKeysSwitchPages() {
        // The window must have focus before any key is sent, since the focus view is shown only
        // while the window is focused.
        ActivityController<PagesActivity> controller = Robolectric.buildActivity(PagesActivity.class).setup().windowFocusChanged(true);
        PagesActivity activity = controller.get();
        // Focus has to start on the first button so that DPAD_RIGHT has a neighbour to move to.
        activity.first.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);

        // The focus view is looked up from the newly focused button, so this passes only if that
        // button's container is bound to one.
        AbsFocusView focusView = FocusViewUtil.findFocusViewOfContainer(activity.second);
        assertSame(activity.second, focusView.getFocusedView());
        // The focus view's first child is the highlight that is moved over the focused view.
        View highlight = focusView.getChildAt(0);
        Rect button = new Rect();
        Rect parent = new Rect();
        activity.second.getGlobalVisibleRect(button);
        focusView.getGlobalVisibleRect(parent);
        assertEquals(100, button.width());
        // Converts the button's screen rectangle into the focus view's coordinates, e.g. a focus
        // view at (0, 24) and a button at (100, 24, 200, 84) give (100, 0, 200, 60), which the
        // highlight's bounds must match.
        button.offset(-parent.left, -parent.top);
        assertEquals(button, new Rect(highlight.getLeft(), highlight.getTop(), highlight.getRight(), highlight.getBottom()));
        assertEquals(View.VISIBLE, highlight.getVisibility());

        // Losing window focus hides the whole focus view as INVISIBLE, not GONE, and regaining
        // focus shows it again.
        controller.windowFocusChanged(false);
        assertEquals(View.INVISIBLE, focusView.getVisibility());
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, focusView.getVisibility());

        // Two raw key codes with no KeyEvent constant; the assertion below expects them to give a
        // left switch and then a right one, in that order.
        press(activity, 228);
        press(activity, 4408);
        // DPAD_LEFT must add no page switch; it only moves focus back to the first button.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(Arrays.asList(ContentPageInterface.PageDirect.PAGE_DIRECT_LEFT,
                ContentPageInterface.PageDirect.PAGE_DIRECT_RIGHT), activity.switches);
        assertSame(activity.first, activity.getWindow().getDecorView().findFocus());
    }
}
