/*
 * One payment row. The payment and its list position are public; the three views are
 * package-private and set by PaymentAdapter.getView.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;

/** 支付方式列表的一项，作为列表项 View 的 tag */
public class PaymentItem {
    public PaymentModel paymentModel;
    public int position;
    ImageView icon;
    TextView name;
    TextView prompt;
}
