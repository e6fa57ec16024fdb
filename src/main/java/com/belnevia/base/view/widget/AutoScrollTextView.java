/*
 * Single-line text view that ellipsizes at the end until startScroll switches it to an endlessly
 * repeating marquee, and stopScroll switches it back.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行文字，超长时以省略号结尾；startScroll 后跑马灯滚动显示全部文字，stopScroll 停止
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void startScroll() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever instead of stopping after a fixed number
        // of passes.
        setMarqueeRepeatLimit(-1);
        // A TextView marquee only runs while the view is selected or focused, so selecting it is
        // what starts the scroll.
        setSelected(true);
    }

    public void stopScroll() {
        // Deselecting first stops the running marquee before the end ellipsis returns.
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
