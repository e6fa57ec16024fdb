/*
 * Confirmation dialog for leaving the checkout. It is created with newInstance, then given its
 * listener, then shown; the layout is built in onCreate. The cancel button gets the initial focus,
 * and only the confirm button reaches the listener.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.paysdk.utils.ResUtil;

/** 退出收银台确认 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    /**
     * Called only after the user confirms leaving.
     */
    public interface OnExitListener {
        void onExit();
    }

    /**
     * May stay null, in which case confirming only closes the dialog.
     */
    private OnExitListener listener;

    private ExitDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "Transparent"));
    }

    public static ExitDialog newInstance(Context context) {
        return new ExitDialog(context);
    }

    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getContext(), "letv_pay_dialog_exit"));
        findViewById(ResUtil.getId(getContext(), "btn_exit_confirm")).setOnClickListener(this);
        View cancel = findViewById(ResUtil.getId(getContext(), "btn_exit_cancel"));
        cancel.setOnClickListener(this);
        // Focus starts on cancel, so pressing OK straight away keeps the user in checkout.
        cancel.requestFocus();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Every click dismisses the dialog; a back-key cancel dismisses it without calling the
        // listener either.
        if (v.getId() == ResUtil.getId(getContext(), "btn_exit_confirm") && listener != null) {
            listener.onExit();
        }
    }
}
