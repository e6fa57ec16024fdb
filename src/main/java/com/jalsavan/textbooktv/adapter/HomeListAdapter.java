/*
 * Binds home-screen course cells in a list with several item types: three content types share the
 * cell layout, and a "more" type uses a footer layout. Content cells show the name, a rounded
 * cover, and either the VIP mark or the quality label. The footer shows a randomly chosen colour
 * card. Every bound item view gets a focus listener that zooms it in on focus and back out on
 * blur.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.HomeItemCourse;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

/**
 * 首页列表适配器
 */

public class HomeListAdapter extends BaseMultiItemQuickAdapter<HomeItemCourse, BaseViewHolder> {

    public HomeListAdapter(@Nullable List<HomeItemCourse> data) {
        super(data);

        // View types are string hashCodes, so an item is matched only if it reports the same
        // string's hashCode as its type. cibn, video and audio all share one layout.
        addItemType("cibn".hashCode(), R.layout.item_cell_list);
        addItemType("video".hashCode(), R.layout.item_cell_list);
        addItemType("audio".hashCode(), R.layout.item_cell_list);
        addItemType("more".hashCode(), R.layout.home_list_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeItemCourse item) {
        if(item == null){
            return;
        }

        // This compares the holder's view type, so it follows the registration in the constructor
        // rather than any field read here.
        if(helper.getItemViewType() == "more".hashCode()){
            // 随机选取一张颜色卡片作为背景
            int[] drawables = {
                    R.drawable.color_card_0,
                    R.drawable.color_card_1,
                    R.drawable.color_card_2,
                    R.drawable.color_card_3,
                    R.drawable.color_card_4,
                    R.drawable.color_card_5,
                    R.drawable.color_card_6,
                    R.drawable.color_card_7,
                    R.drawable.color_card_8,
                    R.drawable.color_card_9,
                    R.drawable.color_card_10,
                    R.drawable.color_card_11
            };

            // Math.random() is in [0, 1), so the cast yields 0 to 11. For example, 0.95 * 12 =
            // 11.4 gives index 11. A new card is picked on each bind, so the footer colour can
            // change when it is rebound.
            int index = (int) (Math.random() * 12);

            ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);

            ImageUtils.loadCornerImage(mContext, drawables[index], iv_course_cover, 5);

        } else {
            TextView tv_cell_name = helper.getView(R.id.tv_cell_name);
            TextView tv_quality = helper.getView(R.id.tv_quality);
            ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);
            ImageView iv_vip_mark = helper.getView(R.id.iv_vip_mark);
            tv_cell_name.setText(item.name);

            ImageUtils.loadCornerImage(item.coverImage, iv_course_cover, 5);

            // Both visibilities are set in each branch because a recycled view keeps whatever its
            // previous item left.
            if (item.vipFree) {
                iv_vip_mark.setVisibility(View.VISIBLE);
                tv_quality.setVisibility(View.GONE);
            } else {
                tv_quality.setVisibility(View.VISIBLE);
                iv_vip_mark.setVisibility(View.GONE);
            }

        }

        // 设置item获得焦点,视图放大效果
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
