/*
 * Builds two CommonDialog instances through its Builder and shows them in a bare Robolectric
 * activity. The first sets only content text and a positive button, and the test checks that the
 * title and the cancel button stay hidden. The second sets a title and both buttons, and the test
 * checks that the cancel button shows. Both dialogs share one listener, which writes the `which`
 * value it receives into a one-slot array, so each click can be traced to the button constant it
 * delivered.
 */
package com.belnevia.base.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belnevia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void showsOnlyWhatWasSetAndTheButtonsReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener change state the test can read
        // afterwards, since captured locals must be effectively final.
        final int[] clicked = new int[1];
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0] = which;
            }
        };
        // No title and no negative button are set here, so the layout is expected to hide both.
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setContentText("确定要删除吗？")
                .setPositiveButton("确定", listener)
                .create();
        // The views are only inflated once the dialog is shown, so every findViewById below comes
        // after show().
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancle).getVisibility());
        assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Clicking the sure view has to reach the positive listener with BUTTON_POSITIVE, which
        // proves the builder wired that button to that constant.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

        // The same listener is reused, so after the cancel click below clicked[0] holds the
        // negative constant instead of the earlier positive one.
        CommonDialog both = new CommonDialog.Builder(activity)
                .setTitleText("提示")
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .create();
        both.show();
        assertEquals("提示", ((TextView) both.findViewById(R.id.dialog_title)).getText().toString());
        TextView cancel = both.findViewById(R.id.dialog_cancle);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Once the negative button is set, the cancel view is visible and its click reports
        // BUTTON_NEGATIVE.
        cancel.performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
    }
}
