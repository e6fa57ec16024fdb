/*
 * Presents publishers by alias through a TV list widget's GeneralAdapter, which passes itself to
 * setAdapter so that setNewData can trigger a refresh. mCurPosition marks the current publisher:
 * its text is set selected at bind time, and setCurPosition updates the index and reports it to
 * the select listener. While the user navigates, focus also toggles the selected state of each
 * row's text, and every change goes to the focus-change listener. Focus alone never changes
 * mCurPosition.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Publisher;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class PublisherAdapter extends OpenPresenter
{
    private List<Publisher> mData;
    private final Context mContext;
    /**
     * Set by the GeneralAdapter through setAdapter; until then, setNewData only swaps the list.
     */
    private GeneralAdapter mAdapter;
    private ItemSelectListener mListener;
    private ItemFocusChangeListener mFocusChangeListener;
    /**
     * Defaults to 0, so the first publisher shows as selected before any call to setCurPosition.
     */
    private int mCurPosition;

    public PublisherAdapter(Context context, List<Publisher> data)
    {
        mData = data;
        mContext = context;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter)
    {
        mAdapter = adapter;
    }

    public void setNewData(List<Publisher> data)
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
        // There is only one row type.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publisher,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final TextView tv_publish = holder.view.findViewById(R.id.tv_publish);
        LinearLayout ll_publish = holder.view.findViewById(R.id.ll_publish);

        // position must lie within mData; it is read here without a check.
        Publisher item = mData.get(position);

        // The selected state is reset on every bind because rows are recycled, so the selected
        // look always matches mCurPosition after a rebind.
        if(mCurPosition == position)
        {
            tv_publish.setSelected(true);
        }else
        {
            tv_publish.setSelected(false);
        }
        tv_publish.setText(mData.get(position).getAlias());

        ll_publish.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    // Focus marks the text selected and losing focus unmarks it, even on the
                    // current row, until the next rebind restores the mCurPosition state.
                    tv_publish.setSelected(true);
                }else
                {
                    tv_publish.setSelected(false);
                }

                if(mFocusChangeListener != null)
                {
                    // position is the index captured when the row was bound.
                    mFocusChangeListener.onFocusChangeItem(position, hasFocus);
                }
            }
        });
    }

    public void setOnItemSelectListener(ItemSelectListener listener)
    {
        mListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener)
    {
        mFocusChangeListener = listener;
    }

    /**
     * This does not refresh any rows; the new selection appears only after the list rebinds, for
     * example through setNewData.
     */
    public void setCurPosition(int curPosition)
    {
        this.mCurPosition = curPosition;
        if(mListener != null)
        {
            mListener.onItemSelect(mCurPosition);
        }
    }
}
