/*
 * List adapter for payment types. The constructor wraps each PaymentModel in a PaymentItem that
 * records its list position. getView binds the item's icon, name and prompt, stores the item as
 * the view's tag, and reports focus gain to the delegate as an item selection, so moving focus
 * alone selects an item.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;
import com.letv.tvos.paysdk.utils.ImageLoaderUtil;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 支付方式列表 */
public class PaymentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds one PaymentItem per payment, in input order, so each item's position equals its index.
     */
    private List<PaymentItem> items = new ArrayList<PaymentItem>();
    private ItemSelectedDelegate delegate;

    public PaymentAdapter(Context context, List<PaymentModel> payments, ItemSelectedDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        // A null list gives an empty adapter.
        if (payments != null) {
            for (PaymentModel payment : payments) {
                PaymentItem item = new PaymentItem();
                item.paymentModel = payment;
                item.position = items.size();
                items.add(item);
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers show up in the
     * adapter.
     */
    public List<PaymentItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PaymentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable if the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // Only newly inflated views need the focusable flag; reused views already have it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "letv_pay_item_payment"), parent, false);
            view.setFocusable(true);
        }
        PaymentItem item = items.get(position);
        // The item's view references are reset on every call to the views now showing it.
        item.icon = (ImageView) view.findViewById(ResUtil.getId(context, "iv_payment_icon"));
        item.name = (TextView) view.findViewById(ResUtil.getId(context, "tv_payment_name"));
        item.prompt = (TextView) view.findViewById(ResUtil.getId(context, "tv_payment_prompt"));
        item.name.setText(item.paymentModel.name);
        // The prompt uses the resource's prompt when there is one. Without a resource, the plain
        // description is shown and no icon is loaded.
        item.prompt.setText(item.paymentModel.resource == null ? item.paymentModel.description : item.paymentModel.resource.prompt);
        if (item.paymentModel.resource != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(item.paymentModel.resource.iconUrl, item.icon,
                    ImageLoaderUtil.getDefaultImageOptions(ResUtil.getDrawableId(context, "letv_pay_payment_default_icon")));
        }
        view.setTag(item);
        // A new listener replaces any earlier one on a reused view, so focus reports this call's
        // position. The position is passed as both position and id, which matches getItemId.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && delegate != null) {
                    // parent is cast to AdapterView, so this adapter must be attached to an
                    // AdapterView such as a ListView.
                    delegate.onItemSelectedDelegate((AdapterView<?>) parent, v, position, position);
                }
            }
        });
        return view;
    }
}
