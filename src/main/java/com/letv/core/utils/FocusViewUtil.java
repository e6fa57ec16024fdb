/*
 * Static helpers that tie views to a shared AbsFocusView overlay. extractFocusAttrs turns XML
 * focus attributes into view tags. bindFocusView creates or reuses an overlay and attaches it to
 * an activity or to a container. findFocusViewOfContainer later finds that overlay by walking up
 * from any child to the nearest focus container or content root. monitorViewAnimation and
 * updateView use that lookup and refresh the overlay only when the given view is the one it
 * currently follows.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.letv.core.R;
import com.letv.core.view.AbsFocusView;
import com.letv.core.view.FocusView;

public class FocusViewUtil {
    
    /**
     * These are the integer values of the FocusType XML attribute. extractFocusAttrs maps each one
     * to an AbsFocusView tag object, and any other value sets no tag.
     */
    private static final int FOCUS_TYPE_POSTER = 0;
    private static final int FOCUS_TYPE_NORMAL = 1;
    private static final int FOCUS_TYPE_TEXT = 2;
    private static final int FOCUS_TYPE_ICON = 3;
    private static final int FOCUS_TYPE_TAB_VIEW = 4;
    private static final int FOCUS_TYPE_NONE = 5;
    private static final int FOCUS_TYPE_CUSTOM = 6;
    
    public static AbsFocusView findFocusViewOfContainer(View containerChild) {
        if (containerChild == null) {
            return null;
        }
        // The walk stops at the content root or at a view tagged "focus_container". A parent that
        // is not a View, such as the view root, ends it with null.
        View containerView = containerChild;
        while (containerView != null
                && containerView.getId() != android.R.id.content
                && !"focus_container".equals(containerView.getTag())) {
            if (containerView.getParent() instanceof View) {
                containerView = (View) containerView.getParent();
            } else {
                containerView = null;
            }
        }
        // The stop point must be a ViewGroup, because the overlay is looked for among its
        // children.
        if (containerView == null
                || !(containerView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup container = ((ViewGroup) containerView);
        // Children are scanned from last to first, so the topmost overlay is the one found. For
        // children [list, overlay, image], index 2 is checked first, then the overlay at index 1
        // is returned.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof AbsFocusView) {
                return (FocusView) child;
            }
        }
        return null;
    }
    
    public static AbsFocusView bindFocusView(Activity activity) {
        return bindFocusView(activity, null);
    }
    
    public static AbsFocusView bindFocusView(Activity activity, AbsFocusView focusView) {
        if (activity == null) {
            return null;
        }
        // If no overlay is passed in, a new FocusView is created for the activity.
        if (focusView == null) {
            focusView = new FocusView(activity);
        }
        focusView.attachActivity(activity);
        return focusView;
    }
    
    public static AbsFocusView bindFocusView(Context context, ViewGroup container) {
        return bindFocusView(context, container, null);
    }
    
    public static AbsFocusView bindFocusView(Context context, ViewGroup container, AbsFocusView focusView) {
        // Only a null container returns null here. The context is not checked, unlike the activity
        // in the activity variant.
        if (container == null) {
            return null;
        }
        if (focusView == null) {
            focusView = new FocusView(context);
        }
        focusView.attachToContainer(container);
        return focusView;
    }
    
    public static void extractFocusAttrs(Context context, View view, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The typed array is recycled at the end on every path past the null-attrs check.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusView);
        // Without a FocusType, no tag is set and any existing tags are left as they are.
        if (typedArray.hasValue(R.styleable.FocusView_FocusType)) {
            switch (typedArray.getInt(R.styleable.FocusView_FocusType, -1)) {
                case FOCUS_TYPE_POSTER:
                    view.setTag(R.id.focus_type, AbsFocusView.posterTag);
                    break;
                case FOCUS_TYPE_NORMAL:
                    view.setTag(R.id.focus_type, AbsFocusView.normalTag);
                    break;
                case FOCUS_TYPE_TEXT:
                    view.setTag(R.id.focus_type, AbsFocusView.textTag);
                    break;
                case FOCUS_TYPE_ICON:
                    view.setTag(R.id.focus_type, AbsFocusView.iconTag);
                    break;
                case FOCUS_TYPE_TAB_VIEW:
                    view.setTag(R.id.focus_type, AbsFocusView.tabViewTag);
                    break;
                case FOCUS_TYPE_NONE:
                    view.setTag(R.id.focus_type, AbsFocusView.noneTag);
                    break;
                case FOCUS_TYPE_CUSTOM:
                    view.setTag(R.id.focus_type, AbsFocusView.customTag);
                    // Only the custom type also stores a resource id. If FocusResource is absent,
                    // the stored id is 0.
                    int resource = typedArray.getResourceId(R.styleable.FocusView_FocusResource, 0);
                    view.setTag(R.id.focus_resource, resource);
                    break;
            }
        }
        typedArray.recycle();
    }
    
    public static boolean isParentAndChildRelation(View parentView, View childView) {
        if (parentView == null || childView == null) {
            return false;
        }
        // The walk starts at the child's direct parent and climbs to the root, so any ancestor
        // gives true. Passing the same view twice gives false.
        ViewParent parent = childView.getParent();
        while (parent != null) {
            if (parent == parentView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
    
    public static void monitorViewAnimation(View animatedChild) {
        if (animatedChild == null) {
            return;
        }
        // The overlay is refreshed only if it currently follows this view. An unfocused animated
        // view leaves it untouched.
        AbsFocusView focusView = findFocusViewOfContainer(animatedChild);
        if (focusView != null && focusView.isFocusedView(animatedChild)) {
            focusView.refreshAnimatedFocus();
        }
    }
    
    public static void updateView(View view) {
        if (view == null) {
            return;
        }
        // This uses the same lookup as monitorViewAnimation but calls refreshFocusView instead of
        // refreshAnimatedFocus.
        AbsFocusView focusView = findFocusViewOfContainer(view);
        if (focusView != null && focusView.isFocusedView(view)) {
            focusView.refreshFocusView();
        }
    }

}
