/*
 * Binds each VideoModel to a catalog cell that shows a rounded cover, a name that scrolls while
 * focused, a formatted duration, and a trial or lock marker. mPurchase decides the markers: once
 * it is true no marker shows, and otherwise trial videos show the trial label and all others show
 * a lock. Focusing a cell reports its position to the select listener, zooms the cell and starts
 * the name scrolling. Losing focus stops the scroll and zooms the cell back, and both changes go
 * to the focus-change listener. setPurchase rebinds every cell so that the markers switch at once.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.VideoModel;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.DateUtils;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.view.widget.AutoScrollTextView;

import java.util.List;

public class VideoCatalogAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;
    /**
     * Defaults to 0; it is stored and reported by setCurSelectPosition.
     */
    private int mCurSelectPosition;
    /**
     * False by default, so cells show trial or lock markers until setPurchase(true) is called.
     */
    private boolean mPurchase;


    public VideoCatalogAdapter(@Nullable List<VideoModel> data) {
        super(R.layout.item_video_catalog, data);
    }

    public int getCurSelectPosition() {
        return mCurSelectPosition;
    }

    /**
     * Reports through the same callback that cell focus uses; no rows are rebound here.
     */
    public void setCurSelectPosition(int curSelectPosition) {
        this.mCurSelectPosition = curSelectPosition;
        if(mSelectListener != null)
        {
            mSelectListener.onItemSelect(mCurSelectPosition);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoModel item) {
        if(item == null)
        {
            return;
        }
        final AutoScrollTextView tv_cell_name = helper.getView(R.id.tv_cell_name);
        final ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);
        ImageView iv_lock = helper.getView(R.id.iv_lock);
        TextView tv_try = helper.getView(R.id.tv_try);
        TextView tv_time = helper.getView(R.id.tv_time);

        // A purchase hides both markers for every item, whatever its trial flag.
        if(mPurchase)
        {
            tv_try.setVisibility(View.GONE);
            iv_lock.setVisibility(View.GONE);
        }else
        {
            if(item.isIsTry())
            {
                tv_try.setVisibility(View.VISIBLE);
                iv_lock.setVisibility(View.GONE);
            }else
            {
                tv_try.setVisibility(View.GONE);
                iv_lock.setVisibility(View.VISIBLE);
            }
        }

        tv_cell_name.setText(item.getName());
        // If getDuration yields text that is not an integer, Integer.valueOf throws
        // NumberFormatException during the bind.
        tv_time.setText(DateUtils.formatSecond(Integer.valueOf(item.getDuration())));

        // The cover is loaded with a corner radius of 5.
        ImageUtils.loadCornerImage(item.getCoverImage(), iv_course_cover, 5);

        // Unlike the picture book adapters, this one neither makes the cell focusable nor sets a
        // click listener, so focusability comes from the layout.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    // The select callback fires before the zoom starts, using the position that is
                    // current at focus time.
                    if(mSelectListener != null)
                    {
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }
                    AnimationUtils.startZoomInAnimation(v);
                    tv_cell_name.startScroll();
                }else
                {
                    // Scrolling stops before the zoom-out, so the name scrolls only while the cell
                    // holds focus.
                    tv_cell_name.stopScroll();
                    AnimationUtils.startZoomOutAnimation(v);
                }

                if(mItemFocusChangeListener != null)
                {
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });
    }

    public void setOnItemSelectListener(ItemSelectListener listener)
    {
        this.mSelectListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener)
    {
        mItemFocusChangeListener = listener;
    }

    /**
     * Rebinds all rows so the markers change immediately.
     */
    public void setPurchase(boolean purchase)
    {
        this.mPurchase = purchase;
        notifyDataSetChanged();
    }
}
