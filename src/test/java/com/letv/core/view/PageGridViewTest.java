/*
 * Checks the paging grid: items are laid out five columns by three rows per page, with pages
 * placed side by side, and DPAD_RIGHT from the last column jumps to the first item of the next
 * page. The grid is shown in a plain activity and given a page listener and an adapter of 20
 * focusable text items, and the main looper is run to finish layout. The test then checks the page
 * count and the item positions, selects item 4, presses right, and plays one second for the page
 * scroll. Afterwards it checks focus, the selection, the page index and the last listener call.
 */
package com.letv.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageGridViewTest extends LetvCoreTestBase {

    @Test
    public void showsItsItemsInPagesAndTheRightKeyTurnsThePage() {
        // The activity's window must have focus so that key presses reach the grid.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        PageGridView grid = new PageGridView(activity, null);
        activity.setContentView(grid);
        final List<String> pages = new ArrayList<>();
        // Receives a zero-based page index and the page count, recorded as "index/count".
        grid.setListener(new PageGridView.PageListener() {
            @Override
            public void onPageChanged(int currentPage, int pageCount) {
                pages.add(currentPage + "/" + pageCount);
            }
        });
        List<String> names = new ArrayList<>();
        // 20 items at 15 per page make 2 pages, and the second page holds items 15 to 19.
        for (int i = 0; i < 20; i++) {
            names.add("item " + i);
        }
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The list item layout's text view is not focusable by default, and the grid moves
                // focus among its item views.
                view.setFocusable(true);
                return view;
            }
        });
        // Lets the grid's layout and adapter work finish before any view position is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 5 columns x 3 rows a page: item 5 under item 0, item 15 first on page 2
        assertEquals(2, grid.getPageCount());
        View first = grid.getViewAtPosition(0);
        assertEquals("item 0", ((TextView) first).getText());
        assertEquals(first.getLeft(), grid.getViewAtPosition(5).getLeft());
        assertTrue(grid.getViewAtPosition(5).getTop() > first.getBottom());
        // Item 15 begins page 2, which sits to the right of page 1's last column.
        assertTrue(grid.getViewAtPosition(15).getLeft() > grid.getViewAtPosition(4).getRight());

        // Item 4 is the last column of page 1's first row, so a right key has no neighbour on the
        // same page.
        grid.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(grid.getViewAtPosition(4), grid.getFocusedChild());
        // Right from item 4 must turn the page rather than stop at the grid's edge.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Gives the page scroll a full second of clock time, since the scroll re-posts itself
        // until it ends.
        playFor(Duration.ofSeconds(1));

        // Focus lands on item 15, the first item of page 2, and not on item 5 below.
        assertSame(grid.getViewAtPosition(15), grid.getFocusedChild());
        assertEquals(15, grid.getSelectedItemPosition());
        assertEquals(1, grid.getCurrentPageIndex());
        // Index 1 of 2 pages: the listener was told about the second page.
        assertEquals("1/2", pages.get(pages.size() - 1));
    }
}
