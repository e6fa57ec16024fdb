/*
 * Binds course search results into the search-video layout, showing the course name and a cover
 * with rounded corners. Each result also gets a focus listener that zooms it in when focused and
 * back out when it loses focus. The adapter exposes no click or selection hook.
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
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

/**
 * 课堂搜索适配器
 */
public class OpenClassSearchAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {


    public OpenClassSearchAdapter(@Nullable List<Course> data) {
        super(R.layout.item_search_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        if(item == null){
            return;
        }

        TextView tv_cell_name = helper.getView(R.id.tv_cell_name);
        ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);

        tv_cell_name.setText(item.getName());
        // The cover is drawn with corner radius 5, the same value the recommendation and home
        // cells pass.
        ImageUtils.loadCornerImage(item.getCoverImage(), iv_course_cover, 5);

        // The listener is set on every bind, so a recycled result view picks up the current
        // handler.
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
