/*
 * View for one sentence region. Callers set start and end coordinates and a mask drawable. onDraw
 * stretches the mask over a box whose size is end minus start on each axis, drawn from the view's
 * own top-left corner.
 */
package com.jalsavan.textbooktv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 点读热区：页面上一句话的范围（相对页面的起止坐标），朗读时盖上红框
 */
public class AudioSentenceView extends View {
    private float mStartX, mStartY, mEndX, mEndY;
    private Drawable mMask;

    public AudioSentenceView(Context context) {
        super(context);
    }

    public void setStartX(float startX) {
        mStartX = startX;
    }

    public void setStartY(float startY) {
        mStartY = startY;
    }

    public void setEndX(float endX) {
        mEndX = endX;
    }

    public void setEndY(float endY) {
        mEndY = endY;
    }

    /**
     * 朗读框，0 去掉
     */
    public void setMaskDrawable(int resId) {
        // Invalidates so the mask appears or disappears at once; the coordinate setters do not
        // invalidate.
        mMask = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMask != null) {
            // Uses size only, not position: start (100, 40) and end (300, 70) give a 200 by 30 box
            // at the view's top left, and placing the view itself is left to the caller.
            mMask.setBounds(0, 0, (int) (mEndX - mStartX), (int) (mEndY - mStartY));
            mMask.draw(canvas);
        }
    }
}
