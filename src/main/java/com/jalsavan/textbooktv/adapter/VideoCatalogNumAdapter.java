/*
 * Lists string labels through a TV list widget's GeneralAdapter and highlights one of them as
 * current. The highlight follows mCurSelectPosition: the current row gets the orange-bordered
 * background and every other row the translucent white one. This is applied at bind time and again
 * whenever a row gains or loses focus. setCurSelectPosition stores the new index and reports it to
 * the select listener but repaints no rows, so the highlight moves only when rows are rebound or
 * change focus.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class VideoCatalogNumAdapter extends OpenPresenter
{
    private List<String> mData;
    private Context mContext;
    private GeneralAdapter mAdapter;
    private ItemSelectListener mListener;
    private ItemFocusChangeListener mItemFocusChangeListener;

    /**
     * Defaults to 0, so the first label starts highlighted.
     */
    private int mCurSelectPosition;

    public int getCurSelectPosition() {
        return mCurSelectPosition;
    }

    public void setCurSelectPosition(int curSelectPosition) {
        this.mCurSelectPosition = curSelectPosition;
        if(mListener != null)
        {
            mListener.onItemSelect(mCurSelectPosition);
        }
    }

    public VideoCatalogNumAdapter(Context context, List<String> data)
    {
        mData = data;
        mContext = context;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter)
    {
        mAdapter = adapter;
    }

    public void setNewData(List<String> data)
    {
        mData = data;
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int type)
    {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_catalog_num,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final TextView tv_num = holder.view.findViewById(R.id.tv_num);
        LinearLayout ll_num = holder.view.findViewById(R.id.ll_num);

        // position must lie within mData; there is no bounds check.
        tv_num.setText(mData.get(position));

        // Both branches set a background because rows are recycled; without the else, a reused row
        // could keep a stale orange border.
        if(mCurSelectPosition == position)
        {
            tv_num.setBackgroundResource(R.drawable.bg_shape_rect_orange_border_solid);
        }else
        {
            tv_num.setBackgroundResource(R.drawable.bg_shape_rect_white_tran_solid_80);
        }

        ll_num.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The listener is told before the background is refreshed.
                if(mItemFocusChangeListener != null)
                {
                    mItemFocusChangeListener.onFocusChangeItem(position, hasFocus);
                }
                // Focus adds no highlight of its own; it re-evaluates the current index, so a row
                // repaints with the latest mCurSelectPosition when focus moves onto or off it.
                if(mCurSelectPosition == position)
                {
                    tv_num.setBackgroundResource(R.drawable.bg_shape_rect_orange_border_solid);
                }else
                {
                    tv_num.setBackgroundResource(R.drawable.bg_shape_rect_white_tran_solid_80);
                }
            }
        });
    }

    /**
     * This listener receives every index passed to setCurSelectPosition.
     */
    public void setOnSelectListener(ItemSelectListener listener)
    {
        mListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener)
    {
        mItemFocusChangeListener = listener;
    }
}
