package com.letv.tvos.intermodal.pay.listener;

/**
 * Button callbacks; the id tells which button was pressed.
 */
public interface OnCommonListener {
    /**
     * 点击确认回调
     *
     * @param id 按钮的ID
     */
    void onConfirm(int id);

    /**
     * 点击取消回调
     *
     * @param id 按钮的ID
     */
    void onCancel(int id);

}
