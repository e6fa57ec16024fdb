/*
 * Implemented by the screen that hosts the VIP grids; grid adapters report selections and grid
 * density through it.
 */
package com.letv.tvos.paysdk.appmodule.pay.adapter;

import com.letv.tvos.paysdk.appmodule.pay.model.VipModel;

public interface VipChooseCallback {
    /** 选中一种会员 */
    void selectVip(VipModel vip);

    /** 每页会员较多时按紧凑网格排列 */
    void setCompactGrid(boolean isCompactGrid);
}
