/*
 * Stand-in for V7GridLayoutManager (com.owen.tvrecyclerview, not served by Maven Central):
 * the grid layout manager that TvRecyclerView is used with.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public V7GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
