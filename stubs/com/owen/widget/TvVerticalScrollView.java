/*
 * Stand-in for TvVerticalScrollView (com.owen.widget, of the TvRecyclerView author; not served by
 * Maven Central): a vertical ScrollView for the TV's remote.
 */
package com.owen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TvVerticalScrollView extends ScrollView {

    public TvVerticalScrollView(Context context) {
        super(context);
    }

    public TvVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
