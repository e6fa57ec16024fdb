/*
 * Image view whose background AnimationDrawable plays only while the view is attached and a start
 * has been requested, either through the autoStart attribute or through startBackgroundAnimation.
 * The request is kept in animationStarted. Attaching starts the animation and detaching stops it
 * without clearing the request, so a re-attached view resumes playing.
 */
package com.letv.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.letv.core.R;
import com.letv.core.pxscaleview.ScaleImageView;

/**
 * Represents an ImageView that displays an animation Drawable as its background
 * resource.
 */
public class AnimationImageView extends ScaleImageView {
    private boolean animationStarted = false;
    private boolean attached = false;
    private boolean autoStart = false;

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AnimationImageView);
            autoStart = a.getBoolean(
                    R.styleable.AnimationImageView_animationImageView_autoStart,
                    false);
            a.recycle();
        }
        // At construction the view is not yet attached, so this only sets the flag, and
        // onAttachedToWindow performs the actual start.
        if (autoStart) {
            startBackgroundAnimation();
        }
    }

    /**
     * Starts the animation that displays as this view's background.
     */
    public void startBackgroundAnimation() {
        // Repeated calls return early, and nothing in this class resets the flag.
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        // If the view is detached, the drawable is left alone until attachment.
        if (attached) {
            if (getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) getBackground()).start();
            }
        }
    }

    /**
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (animationStarted) {
            // A background that is not an AnimationDrawable is ignored.
            if (getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) getBackground()).start();
            }
        }
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // The flag survives detaching, so the next onAttachedToWindow restarts the animation.
        if (animationStarted) {
            if (getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) getBackground()).stop();
            }
        }
    }
}
