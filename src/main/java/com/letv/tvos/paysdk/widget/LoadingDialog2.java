/*
 * Dialog shown after loading fails. Its layout and its retry button are found by resource name. A
 * click closes the dialog and then calls the optional OnRetryListener, and the Back key cancels it
 * as any Dialog does.
 */
package com.letv.tvos.paysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.paysdk.utils.ResUtil;

/** 加载失败，可重试；返回键取消 */
public class LoadingDialog2 extends Dialog {

    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * This may be null, and then a retry click only closes the dialog.
     */
    private OnRetryListener listener;

    public LoadingDialog2(Context context, OnRetryListener listener) {
        super(context, ResUtil.getStyleId(context, "Transparent"));
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getContext(), "letv_pay_dialog_retry"));
        View retry = findViewById(ResUtil.getId(getContext(), "btn_retry"));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means this dialog is already gone when onRetry runs, so the
                // listener can open a new dialog or start a new load.
                dismiss();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        // Focusing the button lets a remote's OK key trigger a retry at once, without moving focus
        // first.
        retry.requestFocus();
    }
}
