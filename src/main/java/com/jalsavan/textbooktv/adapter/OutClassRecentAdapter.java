/*
 * Shows PicBookHistory entries in the same item_picture_book cell layout as the picture book list
 * adapter. It has the same focus zoom, the same select and focus-change reporting and the same
 * click callback. Unlike that adapter it sets no badge visibility, so the badges keep the layout's
 * own visibility. Clicks pass the bound history entry to the optional click listener.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class OutClassRecentAdapter extends BaseQuickAdapter<PicBookHistory, BaseViewHolder>
{
    private PictureBookClickListener mListener;
    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;

    public OutClassRecentAdapter(@Nullable List<PicBookHistory> data)
    {
        super(R.layout.item_picture_book, data);
    }

    public void setOnPictureBookClickListener(PictureBookClickListener listener)
    {
        this.mListener = listener;
    }

    public void setOnItemSelectListener(ItemSelectListener listener)
    {
        this.mSelectListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener)
    {
        mItemFocusChangeListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PicBookHistory item)
    {
        // Null entries are not bound.
        if(item == null)
        {
            return;
        }

        ImageView iv_book_cover = helper.getView(R.id.iv_book_cover);
        TextView tv_book_name = helper.getView(R.id.tv_book_name);
        ImageView iv_vip = helper.getView(R.id.iv_vip);
        ImageView iv_purchased = helper.getView(R.id.iv_purchased);
        ImageView iv_vip_free_unlock = helper.getView(R.id.iv_vip_free_unlock);
        FrameLayout fl_free_mark = helper.getView(R.id.fl_free_mark);

        // The cover and title come from the history record's coverImage and bookName fields.
        ImageUtils.loadImage(item.coverImage, iv_book_cover);

        tv_book_name.setText(item.bookName);

        // Without focusability the D-pad could not land on the cell, and neither listener below
        // would fire from key navigation.
        helper.itemView.setFocusable(true);
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    // The cell zooms to 1.2x on both axes while focused; the focus-out branch
                    // reverses this.
                    AnimationUtils.startZoomInAnimation(v, 1.2f, 1.2f);
                    if(mSelectListener != null)
                    {
                        // The position is read at focus time, so it follows list changes made
                        // since binding.
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }
                }else
                {
                    AnimationUtils.startZoomOutAnimation(v);
                }

                if(mItemFocusChangeListener != null)
                {
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mListener != null)
                {
                    mListener.onPictureBookClick(item);
                }
            }
        });
    }

    /**
     * This is a separate interface from the other adapter's because it carries PicBookHistory.
     */
    public interface PictureBookClickListener
    {
        void onPictureBookClick(PicBookHistory item);
    }
}
