/*
 * A password field that draws its own dots, in up to six slots, plus a blinking cursor on top of
 * the normal EditText drawing. onTextChanged caches the trimmed text that onDraw reads, and resets
 * the cursor state. While focused, each onDraw posts message 1 to blinkHandler 400 ms later.
 * Alternate focused draws flip the cursor and the sixth dot between green and transparent. Enter
 * events are kept from the EditText and toggle the soft keyboard instead. An optional
 * TextChangeListener is told of each text change.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 密码输入框
 * 
 */
public class EditTextPasswordView extends EditText {

    private Paint dotPaint;
    private boolean cursorVisible;
    /**
     * Flipped on every focused draw that reaches the sixth dot, so that dot alternates between
     * visible and transparent.
     */
    private boolean dotBlinkOn;
    /**
     * Created with this view. onDraw posts what=1 to it, and focus or text changes remove any
     * pending message.
     */
    private Handler blinkHandler = new BlinkHandler(this);
    private TextChangeListener listener;
    private InputMethodManager inputMethodManager;
    /**
     * A trimmed copy set in onTextChanged. onDraw reads its length, so it must be set before the
     * first draw.
     */
    private CharSequence text;

    public EditTextPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public EditTextPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(10);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xff00ff00);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Every Enter event, down or up, is reported as handled and never reaches the EditText. Only
     * the up event toggles the soft keyboard, so one press toggles it once. All other keys take
     * the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        } else
            isHandled = super.dispatchKeyEvent(event);
        return isHandled;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The width is split into six equal slots, and each dot has radius 10 and is centred in
        // its slot at mid height. For example, width 600 gives slots of 100, flagRadius 50, and
        // dot i at x = 100*i + 50.
        int unitWidth = width / 6;
        int flagRadius = unitWidth / 2;
        int flagDureY = height / 2;

        dotPaint.setStrokeWidth(10);
        int centerX;
        for (int i = 0; i < text.length(); i++) {

            // Only the sixth dot (index 5) blinks, and only while focused. Its colour flips once
            // per draw.
            if ((i == 5) && hasFocus() == true) {
                if (dotBlinkOn == true) {
                    dotPaint.setColor(0);
                    dotBlinkOn = false;
                } else {
                    dotPaint.setColor(0xff00ff00);
                    dotBlinkOn = true;
                }
                centerX = width * i / 6 + flagRadius;
                canvas.drawCircle(centerX, flagDureY, 10, dotPaint);

            } else {
                dotPaint.setColor(0xff00ff00);
                centerX = width * i / 6 + flagRadius;
                canvas.drawCircle(centerX, flagDureY, 10, dotPaint);
            }
        }

        dotPaint.setStrokeWidth(1);
        // The cursor sits at the centre of the next empty slot. With width 600 and three
        // characters, that is 3*100+50 = 350. With height 80, flagDureY is 40 and the line runs
        // from y 20 to 60.
        float start_x = text.length() * 2 * flagRadius + flagRadius;
        float start_y = (height - flagDureY) / 2;
        float stop_y = flagDureY + start_y;

        // No cursor is drawn once six characters are entered. Otherwise the cursor alternates
        // between green and transparent, and it shows green only while focused.
        if (text.length() != 6) {
            if (cursorVisible == false && hasFocus() == true) {
                dotPaint.setColor(0xff00ff00);
                canvas.drawLine(start_x, start_y, start_x, stop_y, dotPaint);
                cursorVisible = true;

            } else {
                dotPaint.setColor(0x00000000);
                canvas.drawLine(start_x, start_y, start_x, stop_y, dotPaint);
                cursorVisible = false;

            }
        }

        // Replaces any pending blink message, so at most one is queued at a time.
        if (hasFocus() == true) {
            blinkHandler.removeMessages(1);
            blinkHandler.sendEmptyMessageDelayed(1, 400);
        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Pending blink messages are dropped in both cases. Gaining focus clears cursorVisible so
        // the next draw shows the cursor. Losing focus resets the dot toggle, so the sixth dot
        // shows first when focus returns.
        if (focused == true) {
            if (blinkHandler != null) {
                blinkHandler.removeMessages(1);
            }
            cursorVisible = false;

        } else {
            if (blinkHandler != null) {
                blinkHandler.removeMessages(1);
            }
            cursorVisible = true;
            dotBlinkOn = false;

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Trimming means leading or trailing spaces add no dots.
        this.text = text.toString().trim();

        if (blinkHandler != null) {
            blinkHandler.removeMessages(1);
        }
        // Clearing the flag makes the cursor show on the first focused draw after typing.
        cursorVisible = false;

        if (listener != null) {
            listener.onTextChanged();
        }

    }

}
