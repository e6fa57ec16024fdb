/*
 * The constructor is private, so dialogs come only from the static show methods, which resolve
 * string resource names and pick a type. Type 2 uses the quit layout, whose view ids differ from
 * the common layout. A button click dismisses the dialog and then reports onConfirm or onCancel
 * with the type. A cancel through the back key reaches onCancel through the cancel listener.
 */
package com.letv.tvos.intermodal.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.resource.ResourceUtils;

/**
 * 提示对话框：类型 0 网络异常，1 数据加载失败，2 退出/放弃支付，3 乐币余额不足。
 * 确认、取消（含返回键）回调 OnCommonListener，参数为类型。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private final int type;
    private final OnCommonListener listener;
    /**
     * Stored because the confirm view id depends on the layout, and onClick needs it to tell the
     * two buttons apart.
     */
    private final int confirmId;

    private CommonDialog(Context context, final int type, String message, String confirm, String cancel, final OnCommonListener listener) {
        super(context, ResourceUtils.getStyleId("Transparent"));
        this.type = type;
        this.listener = listener;
        // Only type 2, from showQuitTips and showGiveUpPay, uses the quit layout and ids.
        boolean quit = type == 2;
        setContentView(ResourceUtils.getLayoutId(quit ? "le_dialog_quit" : "le_dialog_common"));
        ((TextView) findViewById(ResourceUtils.getIdId(quit ? "quit" : "title"))).setText(message);
        confirmId = ResourceUtils.getIdId(quit ? "quitConfirm" : "confirm");
        TextView confirmView = (TextView) findViewById(confirmId);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(ResourceUtils.getIdId(quit ? "quitCancel" : "cancel"));
        cancelView.setText(cancel);
        cancelView.setOnClickListener(this);
        // Fires on the back key or cancel(), but not on the dismiss() in onClick, so a button
        // press is reported only once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(type);
                }
            }
        });
        // Focus starts on the confirm button.
        confirmView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so a listener that opens a new dialog, such as a retry
        // that fails again, does not stack it on this one.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view other than the confirm button counts as cancel.
        if (v.getId() == confirmId) {
            listener.onConfirm(type);
        } else {
            listener.onCancel(type);
        }
    }

    private static void show(Context context, int type, String message, String confirm, String cancel, OnCommonListener listener) {
        // Showing a dialog on a finishing Activity's window can throw, so nothing is shown for a
        // null context or a finishing Activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new CommonDialog(context, type, ResourceUtils.getString2(message), ResourceUtils.getString2(confirm),
                ResourceUtils.getString2(cancel), listener).show();
    }

    public static void showNetworkError(Context context, OnCommonListener listener) {
        show(context, 0, "le_network_error", "le_retry", "le_quit", listener);
    }

    public static void showLoadFailed(Context context, OnCommonListener listener) {
        // Same texts as the network-error dialog; only the type, 1 instead of 0, lets the listener
        // tell them apart.
        show(context, 1, "le_network_error", "le_retry", "le_quit", listener);
    }

    public static void showQuitTips(Context context, OnCommonListener listener) {
        show(context, 2, "le_quit_tips", "le_quit", "le_cancel", listener);
    }

    public static void showGiveUpPay(Context context, OnCommonListener listener) {
        // Identical to showQuitTips, reported as type 2.
        showQuitTips(context, listener);
    }

    public static void showCoinBalanceLess(Context context, OnCommonListener listener) {
        // Type 3 asks to recharge or cancel.
        show(context, 3, "le_coin_balance_less", "le_recharge", "le_cancel", listener);
    }
}
