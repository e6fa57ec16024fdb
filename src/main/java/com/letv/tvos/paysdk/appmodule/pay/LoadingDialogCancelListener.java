/*
 * Cancelling the VIP loading dialog calls the activity's onBackPressed, so giving up takes the
 * same path as pressing back.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.content.DialogInterface;

/** 不再重试：如同按返回键离开会员选择页 */
final class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    private VipChooseActivity activity;

    LoadingDialogCancelListener(VipChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onBackPressed();
    }
}
