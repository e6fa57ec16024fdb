/*
 * Binds course cards for an open-class listing with a cover, a scrolling name, and purchase, VIP
 * and quality badges. When a card gains focus it zooms to 1.2x, starts the name scrolling, reports
 * its position as the selection, and then tells the focus listener. Losing focus reverses the zoom
 * and stops the scroll. A click passes the bound course to an optional click listener.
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
import com.belnevia.base.view.widget.AutoScrollTextView;

import java.util.List;

/**
 * 课堂详细列表
 */

public class OpenClassListAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    private CourseClickListener mListener;
    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;

    public OpenClassListAdapter(@Nullable List<Course> data) {
        super(R.layout.item_open_class, data);
    }

    public void setOnCourseClickListener(CourseClickListener listener) {
        mListener = listener;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener) {
        this.mItemFocusChangeListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Course item) {
        if (item == null) {
            return;
        }

        ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);
        // This is declared final so that the focus listener can start and stop its scrolling.
        final AutoScrollTextView tv_course_name = helper.getView(R.id.tv_course_name);
        ImageView iv_vip = helper.getView(R.id.iv_vip);
        TextView tv_quality = helper.getView(R.id.tv_quality);
        ImageView iv_purchased = helper.getView(R.id.iv_purchased);

        // Purchased takes precedence here. A paid course shows only the purchased mark. An unpaid
        // course shows the VIP mark if it is VIP-free, and otherwise shows the quality label.
        if (item.isPay()) {
            iv_purchased.setVisibility(View.VISIBLE);
            iv_vip.setVisibility(View.GONE);
            tv_quality.setVisibility(View.GONE);
        } else {
            iv_purchased.setVisibility(View.GONE);
            if (item.isVipFree()) {
                iv_vip.setVisibility(View.VISIBLE);
                tv_quality.setVisibility(View.GONE);
            } else {
                tv_quality.setVisibility(View.VISIBLE);
                iv_vip.setVisibility(View.GONE);
            }
        }


        // This runs after the block above, so iv_vip's final visibility follows isVipFree alone.
        // For example, a paid course that is also VIP-free ends with both the purchased mark and
        // the VIP mark visible.
        if (item.isVipFree()) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        ImageUtils.loadImage(item.getCoverImage(), iv_course_cover);

        tv_course_name.setText(item.getName());

        helper.itemView.setFocusable(true);
        // 设置item获得焦点,视图放大效果
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The name scrolls only while the card has focus, so at most the focused card's
                // name is animating at any moment.
                if (hasFocus) {
                    AnimationUtils.startZoomInAnimation(v, 1.2f, 1.2f);
                    tv_course_name.startScroll();

                    if (mSelectListener != null) {
                        // The position is read at focus time, so it stays correct after items
                        // above this one are inserted or removed.
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }

                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                    tv_course_name.stopScroll();
                }

                if(mItemFocusChangeListener != null){
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCourseClick(item);
                }
            }
        });

    }

    public interface CourseClickListener {
        void onCourseClick(Course course);
    }
}
