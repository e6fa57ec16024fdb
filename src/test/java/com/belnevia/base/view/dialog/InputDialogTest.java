/*
 * Shows an InputDialog that has a title, an input hint and a positive button but no message, and
 * checks how each of those is rendered. It then types into the input and clicks the exchange
 * button. The PositiveListener receives the EditText itself, so the test reads the typed text from
 * it to prove that the confirm path hands over the live input.
 */
package com.belnevia.base.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void confirmHandsTheTypedTextToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array holds what the listener saw, since the anonymous class can only capture
        // final locals.
        final String[] confirmed = new String[1];
        InputDialog dialog = new InputDialog.Builder(activity)
                .setTitleText("兑换码")
                .setEditTextHint("请输入兑换码")
                .setPositiveButton("兑换", new InputDialog.PositiveListener() {
                    @Override
                    public void onClickConfirm(DialogInterface dialogInterface, int type, EditText editText) {
                        // The listener reads the text at click time, so it gets whatever was typed
                        // after the dialog was built.
                        confirmed[0] = editText.getText().toString();
                    }
                })
                .create();
        dialog.show();

        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("兑换码", title.getText().toString());
        // No message was set on the builder, so the message view is expected to be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_msg).getVisibility());
        EditText input = dialog.findViewById(R.id.et_coupon);
        assertEquals("请输入兑换码", input.getHint().toString());

        input.setText("VIP2026");
        // performClick returns true only when a click listener is attached, so this also proves
        // the button was wired.
        assertTrue(dialog.findViewById(R.id.btn_exchange).performClick());
        assertEquals("VIP2026", confirmed[0]);
    }
}
