/*
 * Lists non-open-class products with a name, a price whose currency sign is drawn smaller, and a
 * per-month price line. The adapter is display only: it sets no focus or click handlers.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Production;

import java.util.List;
import java.util.Locale;

/**
 * 其它类型 价格列表adapter
 */

public class OtherVipCardAdapter extends BaseQuickAdapter<Production, BaseViewHolder> {


    public OtherVipCardAdapter(@Nullable List<Production> data) {
        super(R.layout.item_other_vip_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Production item) {
        if (item == null) {
            return;
        }
        TextView tv_production_name = helper.getView(R.id.tv_production_name);
        TextView tv_production_price = helper.getView(R.id.tv_production_price);
        TextView tv_unit_price = helper.getView(R.id.tv_unit_price);

        tv_production_name.setText(item.getName());

        // The format puts "¥" and a space before the price's string form. For example, a first
        // price of 30 gives "¥ 30". Locale.CHINA fixes the locale used for formatting.
        SpannableString spanString = new SpannableString(String.format(Locale.CHINA, "¥ %1$s", item.getFirstPrice()));
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.7f);
        // The span covers index 0 to 1, which is only the "¥" sign, and draws it at 70% of the
        // text size. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the
        // span.
        spanString.setSpan(relativeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_production_price.setText(spanString);

        tv_unit_price.setText(item.getPayPerMonth());

    }
}
