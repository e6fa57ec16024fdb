/*
 * Shows previously watched open classes as focusable cards with a cover image and a name. When a
 * card gains focus, it zooms to 1.2x and reports its position as the selection. Every focus change
 * is also reported to the focus listener, and a click hands the bound history item to the click
 * listener. All three listeners are optional and are checked for null before use.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.OpenClassHistory;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class OpenClassHistoryAdapter extends BaseQuickAdapter<OpenClassHistory, BaseViewHolder> {

    private CourseClickListener mListener;
    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;


    public OpenClassHistoryAdapter(@Nullable List<OpenClassHistory> data) {
        // This uses the same card layout as OpenClassListAdapter.
        super(R.layout.item_open_class, data);
    }

    public void setOnCourseClickListener(CourseClickListener listener){
        mListener = listener;
    }

    public void setOnItemSelectListener(ItemSelectListener listener){
        this.mSelectListener = listener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener listener){
        this.mItemFocusChangeListener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final OpenClassHistory item) {
        if(item == null){
            return;
        }

        ImageView iv_course_cover = helper.getView(R.id.iv_course_cover);
        TextView tv_course_name = helper.getView(R.id.tv_course_name);
        ImageUtils.loadImage(item.coverImage, iv_course_cover);
        tv_course_name.setText(item.openClassName);
        // The item is made focusable explicitly so that D-pad navigation can land on it and
        // trigger the zoom and selection below.
        helper.itemView.setFocusable(true);
        // 设置item获得焦点,视图放大效果
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AnimationUtils.startZoomInAnimation(v, 1.2f,1.2f);

                    if(mSelectListener != null){
                        // getAdapterPosition is read when focus changes, so the reported index
                        // reflects the item's current place in the adapter, not where it sat when
                        // bound.
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }

                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                }

                // This runs on both gain and loss of focus. On gain, it comes after the select
                // callback.
                if(mItemFocusChangeListener != null){
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The item is the one captured at bind time, so the click hands back the
                    // object currently shown in this view.
                    mListener.onCourseClick(item);
                }
            }
        });
    }


    public interface CourseClickListener{
        void onCourseClick(OpenClassHistory course);
    }

}
