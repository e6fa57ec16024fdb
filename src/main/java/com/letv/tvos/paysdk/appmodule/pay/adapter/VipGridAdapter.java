/*
 * Adapter for one page of VIP plans. Each getView call inflates a new item view, fills in the name
 * and price, and keeps its views in a VipGridViewHolder tag. On click, an item unchecks every
 * child of its parent, checks itself and reports the plan to the callback. Checkboxes on other
 * pages are not cleared.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.pay.model.VipModel;
import com.letv.tvos.paysdk.utils.ResUtil;

import java.util.List;

/** 一页会员网格；点选一项即选中它，同页其余项取消选中 */
public class VipGridAdapter extends BaseAdapter {
    private Context context;
    private List<VipModel> vips;
    private VipChooseCallback callback;

    public VipGridAdapter(Context context, List<VipModel> vips, VipChooseCallback callback) {
        this.context = context;
        this.vips = vips;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return vips.size();
    }

    @Override
    public VipModel getItem(int position) {
        return vips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // convertView is never reused; each call inflates a new view, so each view's tag and
        // listener belong to one position.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "letv_pay_item_vip"), parent, false);
        final VipModel vip = vips.get(position);
        final VipGridViewHolder holder = new VipGridViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(ResUtil.getId(context, "cb_vip"));
        holder.name = (TextView) view.findViewById(ResUtil.getId(context, "tv_vip_name"));
        holder.price = (TextView) view.findViewById(ResUtil.getId(context, "tv_vip_price"));
        holder.name.setText(vip.name);
        // The amount is shown as it is, with a yuan sign in front and no formatting.
        holder.price.setText("¥" + vip.amount);
        view.setTag(holder);
        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child of parent must carry a VipGridViewHolder tag. That holds while
                // parent only contains views made by this adapter.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((VipGridViewHolder) parent.getChildAt(i).getTag()).checkBox.setChecked(false);
                }
                holder.checkBox.setChecked(true);
                callback.selectVip(vip);
            }
        });
        return view;
    }
}
