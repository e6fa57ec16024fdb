/*
 * Retry handler for the loading dialog on the VIP choice page; each retry calls the activity's
 * loadVipList again.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.letv.tvos.paysdk.widget.LoadingDialog2;

/** 会员列表加载失败后重试 */
final class LoadingDialogCallback implements LoadingDialog2.OnRetryListener {
    private VipChooseActivity activity;

    LoadingDialogCallback(VipChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadVipList();
    }
}
