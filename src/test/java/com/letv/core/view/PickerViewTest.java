/*
 * Checks the picker, which lays its items out in a row with a selector view that covers the
 * selected one; the side keys move the selection, scroll the row and move focus. A plain activity
 * shows a picker with four focusable text items. The adapter is refreshed after the first layout
 * pass, and the main looper is run before and after. Each press is followed by a second of played
 * clock time for the scroll. The helper finds a child by its text, which is how the test tells the
 * selector apart from the items. Real time passes between the two presses because the picker
 * treats side keys less than 200 ms apart as a held key.
 */
package com.letv.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.letv.core.LetvCoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest extends LetvCoreTestBase {

    @Test
    public void showsItsItemsInARowAndTheSideKeysMoveTheSelection() throws Exception {
        // A window with focus lets the key presses reach the picker.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        // The picker is created with no attributes, so only its defaults apply.
        PickerView picker = new PickerView(activity, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("spring", "summer", "autumn", "winter")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setFocusable(true);
                return view;
            }
        };
        picker.setAdapter(adapter);
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is refreshed once the picker is attached and laid out, and the looper then
        // runs the resulting work.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        View first = child(picker, "spring");
        View second = child(picker, "summer");
        // Items run left to right in adapter order.
        assertTrue(second.getLeft() > first.getRight());
        View selector = child(picker, "");
        // The selector is wider than the item it covers, on both sides.
        assertTrue(selector.getLeft() < first.getLeft() && selector.getRight() > first.getRight());

        // The first item is focused without any request from the test.
        assertTrue(first.isFocused());
        // One step right selects index 1 and scrolls the row by one item.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        playFor(Duration.ofSeconds(1));
        assertEquals(1, picker.getSelectedItemPosition());
        assertTrue(second.isFocused());
        // The scroll equals the distance between the items' left edges; e.g. if spring starts at 0
        // and summer at 150, scrollX must be 150.
        assertEquals(second.getLeft() - first.getLeft(), picker.getScrollX());
        // The selector follows the selection onto the second item.
        assertTrue(selector.getLeft() < second.getLeft() && selector.getRight() > second.getRight());

        // the picker takes side keys less than 200 ms apart for a held key: let the user's time pass
        Thread.sleep(250);
        // Left from index 1 brings the selection, the scroll and the focus back to the start.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        playFor(Duration.ofSeconds(1));
        assertEquals(0, picker.getSelectedItemPosition());
        assertEquals(0, picker.getScrollX());
        assertTrue(first.isFocused());
    }

    /** The picker's child showing the text: an item, or "" for the selector. */
    private static View child(PickerView picker, String text) {
        // Checks every child in order and returns the first one whose text matches.
        for (int i = 0; i < picker.getChildCount(); i++) {
            // Every child is cast to TextView; a child of any other type throws
            // ClassCastException.
            if (text.equals(((TextView) picker.getChildAt(i)).getText().toString())) {
                return picker.getChildAt(i);
            }
        }
        // No match fails the test and names the missing text.
        throw new AssertionError("no child " + text);
    }
}
