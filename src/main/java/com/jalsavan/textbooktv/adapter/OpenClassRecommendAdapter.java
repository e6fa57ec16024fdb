/*
 * Binds recommended courses into the same cell layout that HomeListAdapter uses for content items.
 * Each cell gets the name, a rounded cover, and either the VIP mark or the quality label. Each
 * cell also gets a focus listener that zooms the view in and out. There are no click or selection
 * callbacks.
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

/**
 * 课堂推荐列表
 */
public class OpenClassRecommendAdapter extends BaseQuickAdapter<HomeItemCourse, BaseViewHolder> {


    public OpenClassRecommendAdapter(@Nullable List<HomeItemCourse> data) {
        super(R.layout.item_cell_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeItemCourse item) {
        if(item == null){
            return;
        }

        TextView tv_cell_name = helper.getView(R.id.tv_cell_name);
        ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);
        ImageView iv_vip_mark = helper.getView(R.id.iv_vip_mark);
        TextView tv_quality = helper.getView(R.id.tv_quality);
        tv_cell_name.setText(item.name);

        ImageUtils.loadCornerImage(item.coverImage, iv_course_cover, 5);

        // Exactly one of the two labels is visible. Both are set on each bind because recycled
        // views keep their previous visibility.
        if(item.vipFree){
            iv_vip_mark.setVisibility(View.VISIBLE);
            tv_quality.setVisibility(View.GONE);
        } else {
            iv_vip_mark.setVisibility(View.GONE);
            tv_quality.setVisibility(View.VISIBLE);
        }

        // The default zoom is used here, unlike the explicit 1.2x that the open-class cards use.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AnimationUtils.startZoomInAnimation(v);
                }else {
                    AnimationUtils.startZoomOutAnimation(v);
                }
            }
        });

    }
}
