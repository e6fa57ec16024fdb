/*
 * Text view that scales up to 110% when it gains focus and back to full size when it loses it, for
 * remote-control navigation.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * 遥控器选中时放大、离开时回弹的文字按钮
 */
public class SpringbackTextView extends TextView {

    public SpringbackTextView(Context context) {
        super(context);
    }

    public SpringbackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringbackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        float scale = focused ? 1.1f : 1f;
        // OvershootInterpolator goes slightly past the target scale and settles back, which
        // produces the spring effect; each focus change starts a new animation on the view.
        animate().scaleX(scale).scaleY(scale).setDuration(200).setInterpolator(new OvershootInterpolator()).start();
    }
}
