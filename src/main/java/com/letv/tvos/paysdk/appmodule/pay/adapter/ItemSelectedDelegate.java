/*
 * Contract that list items call when they gain focus. Its arguments match
 * AdapterView.OnItemSelectedListener.onItemSelected.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import android.view.View;
import android.widget.AdapterView;

/** 列表项获得焦点时，按选中转发给页面 */
public interface ItemSelectedDelegate {
    void onItemSelectedDelegate(AdapterView<?> parent, View view, int position, long id);
}
