package com.letv.core.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.letv.core.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
	
	/*
	 * 生成view id
	 */
	public static int generateViewId() {
		// View.generateViewId exists only from API 17.
		if (android.os.Build.VERSION.SDK_INT < 17) { // 兼容android 17以前版本
			return generateViewIdSelf();
		} else {
			return View.generateViewId();
		}
	}

	/**
	 * Compare-and-set loop: if another thread changed the counter, read it again and retry. The
	 * value before the increment is returned. When the counter is 0x00FFFFFF, that value is
	 * returned and 1 is stored, so ids stay in 1..0x00FFFFFF.
	 */
	private static int generateViewIdSelf() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range
			// under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1; // wrap back to 1
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1); // 兼容android 17以前版本

	/**
	 * 打印父子view层次，适合调试时代码
	 * 
	 * @param view
	 * @param logTag
	 */
	public static void printViewAncestorsTree(String logTag, View view) {
		StringBuilder builder = new StringBuilder();

		builder.append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		builder.append("\n");
		builder.append("ancestor tree of ");
		builder.append(view);
		builder.append("\n");
		if (view != null) {
			builder.append("width = ");
			builder.append(view.getWidth());
			builder.append(", height = ");
			builder.append(view.getHeight());
			builder.append("\n");
		}

		View ancestor;
		if (view != null) {
			ancestor = view;
			// Walking stops at the top view, whose parent is not a View.
			while (ancestor.getParent() instanceof View) {
				ancestor = (View) ancestor.getParent();
				builder.append("ancestor: " + ancestor);
				builder.append(", width = ");
				builder.append(ancestor.getWidth());
				builder.append(", height = ");
				builder.append(ancestor.getHeight());
				builder.append("\n");
			}
		}

		builder.append(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

		Logger.debug(logTag, builder.toString());
	}

	/**
	 * 移除观察者
	 */
	@SuppressLint("NewApi")
	public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
		try {
			if (v == null || listener == null) {
				return;
			}
			// removeOnGlobalLayoutListener exists from API 16; older versions only have the older
			// name. Exceptions are swallowed, for example when the observer is no longer alive.
			if (Build.VERSION.SDK_INT >= 16) {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
			} else {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置View为可见,View为null时不处理
	 *
	 */
	public static void setVisibilityVisible(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }
	
	/**
     * 设置View为GONE,View为null时不处理
     *
     */
    public static void setVisibilityGone(View v) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置View为INVISIBLE,View为null时不处理
     */
    public static void setVisibilityInVisible(View v) {
        if (v != null && v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 设置View的可见性,View为null时不处理
     *
     */
    public static void setVisiblity(View v, int visibility) {
    	if (v != null && v.getVisibility() != visibility) {
    		v.setVisibility(visibility);
    	}
    }
    
    /**
     * 置底显示(会改变原有z序)
     * @param v 置底的View
     */
    public static void sendToBack(View v)
    {
        // A view with no parent, or a parent that is not a ViewGroup, is left alone.
        if (v == null || v.getParent() == null) return; // check to see whether layout exists

        if (!(v.getParent() instanceof ViewGroup)) return; // check to see whether parent exist
        
        ViewGroup viewGroup = (ViewGroup)v.getParent();        // grab parent
        
        // given view, how many layers between it and its parent
        int viewsInFrontOf = viewGroup.indexOfChild(v); 
        // given view, how many layers between it and the "back" of its parent
        int viewsBehind = viewGroup.getChildCount()-1 - viewsInFrontOf;
        
        // bringChildToFront moves a child to the end of the list. With [A,B,v,C,D], the first loop
        // gives [v,C,D,A,B] and the second gives [v,A,B,C,D]. v ends up at the back and the others
        // keep their relative order.
        while (viewsInFrontOf-- > 0) // loop at # of front layers, pushing the view each time back
        {
            viewGroup.bringChildToFront(viewGroup.getChildAt(0));
        }
        while (viewsBehind-- > 0) // loop at # of back layers, bringing the view each time 
        {
            viewGroup.bringChildToFront(viewGroup.getChildAt(1));
        }
        
        // Re-layout and redraw so the new order shows on screen.
        viewGroup.requestLayout();
        viewGroup.invalidate();
    }
}
