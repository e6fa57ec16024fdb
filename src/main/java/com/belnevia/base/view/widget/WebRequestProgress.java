/*
 * A progress overlay that inflates view_progress into itself when built; both constructors call
 * initView after the superclass constructor.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.belnevia.base.R;

/**
 * 网页加载时的进度条
 */
public class WebRequestProgress extends OverlayView {
    public WebRequestProgress(Context context) {
        super(context);
        initView(context);
    }

    public WebRequestProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        // With attachToRoot true, the layout's content becomes children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_progress, this, true);
    }
}
