/*
 * Stand-in for Android-tv-widget's OpenPresenter (com.open.androidtvwidget, a source module not served
 * by Maven Central): the item logic behind a GeneralAdapter (count, view type, views and binding).
 */
package com.open.androidtvwidget.leanback.mode;

import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;

public abstract class OpenPresenter {

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    /** The adapter that shows this presenter's items (to notify it of changes). */
    public void setAdapter(GeneralAdapter adapter) {
    }

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
