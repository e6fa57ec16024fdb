/*
 * Binds home courses into grid cells. Each cell shows the course name, a rounded cover and either
 * a VIP mark or a quality label, and zooms through AnimationUtils while focused. HomeCellAdapter
 * creates it for grid sections and sets its click listener.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.HomeItemCourse;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class HomeGridAdapter extends BaseQuickAdapter<HomeItemCourse, BaseViewHolder> {

    public HomeGridAdapter(@Nullable List<HomeItemCourse> data) {
        super(R.layout.item_cell_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemCourse item) {
        if (item == null) {
            return;
        }
        TextView tvCellName = helper.getView(R.id.tv_cell_name);
        ImageView ivCourseCover = helper.getView(R.id.iv_course_cover);
        ImageView ivVipMark = helper.getView(R.id.iv_vip_mark);
        TextView tvQuality = helper.getView(R.id.tv_quality);

        // Exactly one of the VIP mark and the quality label is visible. Both branches set both
        // views because holders are recycled.
        if (item.vipFree) {
            ivVipMark.setVisibility(View.VISIBLE);
            tvQuality.setVisibility(View.GONE);
        } else {
            tvQuality.setVisibility(View.VISIBLE);
            ivVipMark.setVisibility(View.GONE);
        }

        tvCellName.setText(item.name);
        // The corner radius here is the literal 5, while navigation slots read theirs from a
        // dimension.
        ImageUtils.loadCornerImage(item.coverImage, ivCourseCover, 5);
        // Zoom in on focus gain and back out on loss. The listener does not report positions.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    AnimationUtils.startZoomInAnimation(view);
                } else {
                    AnimationUtils.startZoomOutAnimation(view);
                }
            }
        });
    }
}
