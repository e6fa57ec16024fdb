package com.letv.tvos.intermodal.pay.listener;

/**
 * Reports both VIP flags together in a single callback.
 */
public interface OnLeVipListener {
    /**
     * 回调乐视Vip信息
     *
     * @param isCY 是否是畅游vip
     * @param isJT 是否是极通vip
     */
    void onLeVip(boolean isCY, boolean isJT);
}
