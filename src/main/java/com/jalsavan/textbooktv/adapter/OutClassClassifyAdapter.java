/*
 * Presents picture-book tag names as a category list through the androidtvwidget
 * OpenPresenter/GeneralAdapter pair. It keeps the tag list, the stored selected index, and
 * optional select and focus listeners. When a row is bound, its label is marked selected if its
 * position matches the stored index. Unlike OpenClassClassifyAdapter, focus also drives the
 * selected state: the focused row is highlighted and a row that loses focus is cleared. Each focus
 * change is then reported with the row's bound position.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.PictureBookTag;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

/**
 * 课外列表的分类
 */
public class OutClassClassifyAdapter extends OpenPresenter {

    private Context mContext;
    /**
     * The first tag counts as selected until setCurSelectPosition is called.
     */
    private int mCurSelectPosition = 0;
    private GeneralAdapter mAdapter;
    private ItemSelectListener mListener;
    List<PictureBookTag> mData;

    private ItemFocusChangeListener mItemFocusChangeListener;


    public OutClassClassifyAdapter(Context context, List<PictureBookTag> data){
        mData = data;
        mContext = context;
    }

    public int getCurSelectPosition(){
        return mCurSelectPosition;
    }

    /**
     * The index is stored and passed to the select listener, but rows are not refreshed. The
     * stored index only affects labels on their next bind.
     */
    public void setCurSelectPosition(int pos){
        mCurSelectPosition = pos;
        if(mListener != null){
            mListener.onItemSelect(mCurSelectPosition);
        }
    }



    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The refresh happens only once setAdapter has supplied the GeneralAdapter.
     */
    public void setNewData(List<PictureBookTag> data){
        mData = data;
        if(mAdapter!= null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null tag list yields zero rows, so onBindViewHolder never reads from a null list.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_classify, parent, false);

        return new OpenPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder holder, final int position) {
        // This is declared final so that the focus listener can change the label's selected state.
        final TextView tv_classify = (TextView) holder.view.findViewById(R.id.tv_classify);
        LinearLayout layout = (LinearLayout) holder.view.findViewById(R.id.ll_classify);
        tv_classify.setText(mData.get(position).name);

        if (mCurSelectPosition == position) {
            tv_classify.setSelected(true);
        } else {
            tv_classify.setSelected(false);
        }

        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus overrides the stored selection. When a row loses focus its label is
                // cleared, even if that row is at mCurSelectPosition, until the row is bound
                // again.
                if (hasFocus) {
                    tv_classify.setSelected(true);
                } else {
                    tv_classify.setSelected(false);
                }

                if (mItemFocusChangeListener != null) {
                    // The position is the one captured at bind time and is reported for both
                    // gaining and losing focus.
                    mItemFocusChangeListener.onFocusChangeItem(position, hasFocus);
                }
            }
        });
    }

    //设置单行监听
    public void setOnSelectListener(ItemSelectListener listener){
        this.mListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener){
        this.mItemFocusChangeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
