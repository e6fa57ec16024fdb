/*
 * Binds each Course to the item_video_recommond layout, showing its name, a cover loaded through
 * ImageUtils, and a single status badge. convert also gives each row view a focus listener. When
 * the row gains focus, that listener reports the holder's adapter position to the select listener
 * and runs AnimationUtils' zoom-in; when it loses focus, it runs the zoom-out. Either way it then
 * forwards the change to the focus listener. setCurSelectPosition reports a stored position
 * through the same select listener, so the caller and focus changes share one callback.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class VideoRecommendAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    private ItemSelectListener mSelectListener;
    /**
     * Only setCurSelectPosition writes this, so moving focus between rows does not change what
     * getCurSelectPosition returns.
     */
    private int mCurSelectPosition;
    private ItemFocusChangeListener mItemFocusChangeListener;

    public VideoRecommendAdapter(@Nullable List<Course> data) {
        super(R.layout.item_video_recommond, data);
    }

    public int getCurSelectPosition() {
        return mCurSelectPosition;
    }

    /**
     * No range check: any int, even -1 or past the end, is stored and passed straight to the
     * listener.
     */
    public void setCurSelectPosition(int curSelectitem) {
        this.mCurSelectPosition = curSelectitem;
        if (mSelectListener != null) {
            mSelectListener.onItemSelect(mCurSelectPosition);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, Course item) {
        // A null item returns early, so the recycled row keeps the name, badges and cover from
        // whatever it showed before.
        if (item == null) return;
        TextView nameTV = helper.getView(R.id.tv_course_name);
        ImageView coverIV = helper.getView(R.id.iv_course_cover);
        ImageView vipIV = helper.getView(R.id.iv_vip);
        ImageView purchasedIV = helper.getView(R.id.iv_purchased);
        ImageView freeUnlockIV = helper.getView(R.id.iv_vip_free_unlock);
        TextView qualityTV = helper.getView(R.id.tv_quality);

        nameTV.setText(item.getName());
        // Exactly one badge ends up visible: purchased wins, otherwise vip-free shows the vip
        // icon, otherwise the quality label shows.
        if (item.isPay()) {
            purchasedIV.setVisibility(View.VISIBLE);
            vipIV.setVisibility(View.GONE);
            qualityTV.setVisibility(View.GONE);
        } else {
            purchasedIV.setVisibility(View.GONE);
            if (item.isVipFree()) {
                vipIV.setVisibility(View.VISIBLE);
                qualityTV.setVisibility(View.GONE);
            } else {
                qualityTV.setVisibility(View.VISIBLE);
                vipIV.setVisibility(View.GONE);
            }
        }
        ImageUtils.loadCornerImage(item.getCoverImage(), coverIV, 5);
        // A new listener replaces the old one on every bind, because views are recycled. The
        // position is read with getAdapterPosition when focus changes, not at bind time, so it
        // stays right after items move.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }
                    AnimationUtils.startZoomInAnimation(v);
                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                }

                // Runs on both gain and loss, after the select callback and the animation.
                if (mItemFocusChangeListener != null) {
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });
    }

    /**
     * Both listeners are read from their fields when an event fires, so setting them after rows
     * are bound still takes effect.
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener) {
        this.mItemFocusChangeListener = listener;
    }
}
