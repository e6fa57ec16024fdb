/*
 * Shows open-class VIP products as focusable cards with a title, a description and a price. The
 * title is chosen from the product's type id, the description is the product name, and the price
 * is prefixed with the yuan sign. Each card zooms to 1.1x on focus and back out on blur.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.utlis.AnimationUtils;

import java.util.List;

/**
 * 课堂VIP产品包
 */
public class OpenClassVipCardAdapter extends BaseQuickAdapter<Production, BaseViewHolder> {

    public OpenClassVipCardAdapter(@Nullable List<Production> data) {
        super(R.layout.item_open_class_vip, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Production item) {
        if(item == null){
            return;
        }

        TextView tv_vip_name = helper.getView(R.id.tv_vip_name);
        TextView tv_vip_desc = helper.getView(R.id.tv_vip_desc);
        TextView tv_vip_price = helper.getView(R.id.tv_vip_price);

        // Type id 10 gets the "超级VIP" title. Any other id, including unknown ones, falls back to
        // "名师课堂VIP".
        if (item.getProductionTypeId() == 10) {
            tv_vip_name.setText("超级VIP");
        } else {
            tv_vip_name.setText("名师课堂VIP");
        }
        tv_vip_desc.setText(item.getName());
        // The price is joined as text. For example, a first price of 30 gives "¥30" with no space,
        // unlike OtherVipCardAdapter.
        tv_vip_price.setText("¥" + item.getFirstPrice());

        // The card is made focusable so that D-pad navigation reaches it and triggers the zoom
        // below.
        helper.itemView.setFocusable(true);
        // 设置item获得焦点,视图放大效果
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AnimationUtils.startZoomInAnimation(v, 1.1f,1.1f);
                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                }
            }
        });
    }

}
