/*
 * Frame layout that stacks a full-size circular image under a smaller circular badge pinned to the
 * bottom-right corner. The badge's size is recomputed on every measure pass from the space
 * offered, and both images are exposed so callers can load pictures into them and show the badge.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 身份头像：大圆是用户头像，右下角的小圆是身份标记（如微信用户），默认隐藏
 */
public class IdentityImageView extends FrameLayout {

    private CircleImageView mBigImageView;
    private CircleImageView mSmallImageView;

    public IdentityImageView(Context context) {
        super(context);
        init();
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IdentityImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBigImageView = new CircleImageView(getContext());
        mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The big image fills the frame and CENTER_CROP fills the circle without distortion.
        addView(mBigImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSmallImageView = new CircleImageView(getContext());
        // Until a caller sets its own image, the badge draws as a solid colour.
        mSmallImageView.setImageDrawable(new ColorDrawable(0xff1aad19));
        mSmallImageView.setVisibility(GONE);
        // Width and height start at 0 and are replaced in onMeasure before the first layout.
        addView(mSmallImageView, new LayoutParams(0, 0, Gravity.RIGHT | Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 小圆是大圆的三分之一
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 3;
        // The badge size must be written into its layout params before super.onMeasure, which
        // measures the children with these values.
        LayoutParams lp = (LayoutParams) mSmallImageView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CircleImageView getBigCircleImageView() {
        return mBigImageView;
    }

    public CircleImageView getSmallCircleImageView() {
        return mSmallImageView;
    }
}
