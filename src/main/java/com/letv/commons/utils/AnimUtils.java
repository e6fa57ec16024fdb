/*
 * Builds, but does not start, AnimatorSets that fade or scale a View, so the caller must start the
 * returned set. Each builder first cancels and clears any view Animation still attached, then
 * picks a direction by comparing an int with AnimType values. A value that matches neither
 * direction yields an empty set that still carries the listener.
 */
package com.letv.commons.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimUtils {

	/**
	 * Durations in milliseconds for setDuration; the suffix reads as seconds, e.g. 0P25S is 250
	 * ms.
	 */
	public static final int ALPHA_DURATION_0P25S = 250;
	public static final int ALPHA_DURATION_0P5S = 500;
	public static final int ALPHA_DURATION_1P5S = 1500;
	public static final int ALPHA_DURATION_DEFAULT = 1000;

	/**
	 * Target scale factors for zooming; 1.05f enlarges the view by 5 percent.
	 */
	public static final float SCALE_RATE_DEFAULT = 1.05f;
	public static final float SCALE_RATE_1P4F = 1.4f;

	public static final int SCALE_DURATION_DEFAULT = 200;

	/**
	 * @dec 开始view天际透明度的动画
	 * @param v   需要天际动画的view
	 * @param typeValue  类型: 0 透明, 1 渐出, 2 渐入
	 * @param duration 持续时间
	 * @param listener  监听
	 */
	public static AnimatorSet startAlphaAnim(View v, int typeValue, int duration, Animator.AnimatorListener listener) {

		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.clearAnimation();

		ObjectAnimator anim = null;
		// typeValue 1 fades from opaque to transparent and 2 from transparent to opaque; 0 or any
		// other value leaves anim null.
		if (typeValue == AnimType.FADE_OUT.getValue()) {
			anim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
			anim.setDuration(duration);
		} else if (typeValue == AnimType.FADE_IN.getValue()) {
			anim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
			anim.setDuration(duration);
		}

		AnimatorSet alphaAnim = new AnimatorSet();
		if (listener != null) {
			alphaAnim.addListener(listener);
		}
		// Only a matched type adds a child animator; otherwise the set is returned with no
		// children.
		if (anim != null) {
			anim.setInterpolator(new DecelerateInterpolator());
			alphaAnim.playTogether(anim);
		}

		return alphaAnim;
	}

	/**
	 * @dec 开始view比例放大的动画
	 * @param v 需要拉伸的view
	 * @param typeValue  类型: 1 收缩, 2 拉伸
	 * @param scalRate  拉伸的比例
	 * @param duration 持续时间
	 * @param listener  监听
	 */
	public static AnimatorSet startScaleAnim(View v, int typeValue, float scalRate, int duration,
			Animator.AnimatorListener listener) {

		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.clearAnimation();

		ObjectAnimator animX = null;
		ObjectAnimator animY = null;

		// ZOOM_IN (2) grows both axes from 1.0 to scalRate, e.g. 1.0 to 1.05 with
		// SCALE_RATE_DEFAULT; ZOOM_OUT (1) shrinks from scalRate back to 1.0.
		if (typeValue == AnimType.ZOOM_IN.getValue()) {
			animX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, scalRate);
			animX.setDuration(duration);

			animY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, scalRate);
			animY.setDuration(duration);
		} else if (typeValue == AnimType.ZOOM_OUT.getValue()) {
			animX = ObjectAnimator.ofFloat(v, "scaleX", scalRate, 1.0f);
			animX.setDuration(duration);

			animY = ObjectAnimator.ofFloat(v, "scaleY", scalRate, 1.0f);
			animY.setDuration(duration);
		}

		AnimatorSet zoomAnim = new AnimatorSet();
		if (listener != null) {
			zoomAnim.addListener(listener);
		}
		// Both axes run together so the view scales evenly; any other typeValue leaves both null
		// and the set empty.
		if (animX != null && animY != null) {
			animX.setInterpolator(new DecelerateInterpolator());
			animY.setInterpolator(new DecelerateInterpolator());
			zoomAnim.playTogether(animX, animY);
		}

		return zoomAnim;
	}

	/**
	 * FADE_OUT and ZOOM_OUT share value 1, and FADE_IN and ZOOM_IN share 2, so the same int means
	 * a fade or a zoom depending on which method receives it.
	 */
	public enum AnimType {
		
				 NONE(0),
				 FADE_OUT(1),
				 FADE_IN(2),
				 ZOOM_OUT(1), 
				 ZOOM_IN(2);
		 int value;
		 
		 AnimType(int value) {
			 this.value = value;
		 }
		
		 public final int getValue() {
			 return this.value;
		 }

	}

}
