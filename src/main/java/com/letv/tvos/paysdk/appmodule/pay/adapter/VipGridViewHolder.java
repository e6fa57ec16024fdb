/*
 * Holds the views of one VIP grid cell, stored as the cell's tag so click handlers can reach the
 * checkboxes of other cells.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/** 会员网格的一项，作为网格子 View 的 tag */
public class VipGridViewHolder {
    public CheckBox checkBox;
    public TextView name;
    public TextView price;
}
