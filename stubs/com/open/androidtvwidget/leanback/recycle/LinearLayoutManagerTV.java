/*
 * Stand-in for Android-tv-widget's LinearLayoutManagerTV (com.open.androidtvwidget, a source module not
 * served by Maven Central): the linear layout manager of a RecyclerViewTV.
 */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutManagerTV extends LinearLayoutManager {

    public LinearLayoutManagerTV(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
