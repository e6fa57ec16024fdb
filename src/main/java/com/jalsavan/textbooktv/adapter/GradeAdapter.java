/*
 * Renders grade names in an OpenPresenter list, where one position is the chosen grade and focus
 * highlights rows as it moves. setCurSelectPosition records the choice and notifies the select
 * listener straight away. onBindViewHolder marks the matching row as selected. setNewData swaps
 * the list and asks the GeneralAdapter passed to setAdapter to refresh, so setAdapter must have
 * been called for replaced data to show.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Grade;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class GradeAdapter extends OpenPresenter {

    /**
     * Replaced as a whole by setNewData. A null list counts as zero rows.
     */
    List<Grade> mData;
    private GeneralAdapter mAdapter;
    private Context mContext;
    private ItemSelectListener mListener;

    private ItemFocusChangeListener mItemFocusChangeListener;
    //默认选中第一个
    private int mCurSelectPosition = 0;

    public int getCurSelectPosition() {
        return mCurSelectPosition;
    }

    /**
     * The listener fires on every call, even when the position is unchanged. No rebind is
     * requested, so visible rows change their highlight only when they are bound again or their
     * focus changes.
     */
    public void setCurSelectPosition(int curSelectPosition) {
        this.mCurSelectPosition = curSelectPosition;
        if (mListener != null) {
            mListener.onItemSelect(mCurSelectPosition);
        }
    }

    public GradeAdapter(Context context, List<Grade> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        // Kept only so setNewData can request a refresh. Without it, replacing the data leaves the
        // shown rows stale.
        mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so one layout serves every grade.
        return 0;
    }

    public void setNewData(List<Grade> grades) {
        mData = grades;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TextView tv_classify = (TextView) holder.view.findViewById(R.id.tv_classify);
        LinearLayout layout = (LinearLayout) holder.view.findViewById(R.id.ll_classify);
        tv_classify.setText(mData.get(position).gradeName);
        // At bind time, the highlight comes from the stored selection position.
        if (mCurSelectPosition == position) {
            tv_classify.setSelected(true);
        } else {
            tv_classify.setSelected(false);
        }
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus overrides the bind-time highlight. When the chosen row loses focus its
                // selected state is cleared, and it stays unhighlighted until it is bound again or
                // regains focus.
                if (b) {
                    tv_classify.setSelected(true);
                } else {
                    tv_classify.setSelected(false);
                }
                if (mItemFocusChangeListener != null) {
                    // The position is the one captured at bind, not re-read at event time.
                    mItemFocusChangeListener.onFocusChangeItem(position, b);
                }
            }
        });
    }

    public void setOnSelectListener(ItemSelectListener listener) {
        this.mListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener itemFocusChangeListener) {
        this.mItemFocusChangeListener = itemFocusChangeListener;
    }
}
