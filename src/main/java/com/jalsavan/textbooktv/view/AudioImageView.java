/*
 * Image view that remembers the last bitmap passed to setImageBitmap, so callers can read it back
 * through getmBitmap.
 */
package com.jalsavan.textbooktv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点读页面图片：保留当前页的原图，用来截取正在朗读的句子
 */
public class AudioImageView extends ImageView {
    private Bitmap mBitmap;

    public AudioImageView(Context context) {
        super(context);
    }

    public AudioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only this setter updates the stored bitmap; images set through the other ImageView
        // setters leave the previous one in place.
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }
}
