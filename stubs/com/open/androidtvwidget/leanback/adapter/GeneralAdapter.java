/*
 * Stand-in for Android-tv-widget's GeneralAdapter (com.open.androidtvwidget, a source module not served
 * by Maven Central): a RecyclerView adapter that hands its items to an OpenPresenter.
 */
package com.open.androidtvwidget.leanback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

/**
 * Forwards each adapter call to the presenter, which receives this adapter at construction; each
 * RecyclerView holder wraps the presenter's holder.
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    private final OpenPresenter mPresenter;

    public GeneralAdapter(OpenPresenter presenter) {
        mPresenter = presenter;
        presenter.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mPresenter.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mPresenter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mPresenter.onBindViewHolder(holder.presenterHolder, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final OpenPresenter.ViewHolder presenterHolder;

        ViewHolder(OpenPresenter.ViewHolder presenterHolder) {
            super(presenterHolder.view);
            this.presenterHolder = presenterHolder;
        }
    }
}
