/*
 * Shows one pay-result dialog from a single layout that holds both a success panel and a failure
 * panel, with one of them hidden. Callers use the static show* entry points. These choose a
 * numeric result type, build the message text and pass everything through show() to the private
 * constructor. Every button click and any back-key cancel ends in answer(), which reports to the
 * optional listener and sends the type along so the caller knows which result it is handling.
 */
package com.letv.tvos.intermodal.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.resource.ResourceUtils;

/**
 * 支付结果对话框：类型 0 支付成功，1 乐币支付成功，2 支付失败，3 创建订单失败。
 * 成功时确认回调 onResultConfirm；失败时确认（重试）回调 onResultConfirm，取消回调 onResultCancel。
 */
public class PayResultDialog extends Dialog implements View.OnClickListener {

    /**
     * Result type chosen by the show* entry point and handed unchanged to whichever listener
     * callback fires.
     */
    private final int type;
    /**
     * Chooses the visible panel and decides how a back-key cancel is reported: as a confirm after
     * a success, as a cancel after a failure.
     */
    private final boolean success;
    /**
     * Together with errorMessage, reaches the caller only through onResultCancel; the success
     * types pass 0 and null.
     */
    private final int errorCode;
    private final String errorMessage;
    private final OnPayResultListener listener;

    private PayResultDialog(Context context, int type, boolean success, String message, String retry,
                            int errorCode, String errorMessage, OnPayResultListener listener) {
        super(context, ResourceUtils.getStyleId("Transparent"));
        this.type = type;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.listener = listener;
        setContentView(ResourceUtils.getLayoutId("le_dialog_pay_result"));
        TextView successView = (TextView) findViewById(ResourceUtils.getIdId("success"));
        TextView failureView = (TextView) findViewById(ResourceUtils.getIdId("failure"));
        ((View) successView.getParent()).setVisibility(success ? View.VISIBLE : View.GONE);
        ((View) failureView.getParent()).setVisibility(success ? View.GONE : View.VISIBLE);
        (success ? successView : failureView).setText(message);
        // A null label keeps the layout's own text on the failure confirm button; only the two
        // failure types pass one.
        if (retry != null) {
            ((TextView) findViewById(ResourceUtils.getIdId("failureConfirm"))).setText(retry);
        }
        // All three buttons get this listener even though one panel is hidden, so onClick tells
        // them apart by id.
        for (String id : new String[]{"successConfirm", "failureConfirm", "failureCancel"}) {
            findViewById(ResourceUtils.getIdId(id)).setOnClickListener(this);
        }
        // Initial focus goes to the confirm button of the visible panel, so a remote's OK key
        // confirms directly.
        findViewById(ResourceUtils.getIdId(success ? "successConfirm" : "failureConfirm")).requestFocus();
        // Back key cancels the dialog; the success flag is reused so that cancelling a success
        // still counts as a confirm.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(PayResultDialog.this.success);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // dismiss() does not call the cancel listener, so a click is reported only by the answer
        // call below, not twice.
        dismiss();
        // Only failureCancel reports a cancel; successConfirm and failureConfirm both report a
        // confirm.
        answer(v.getId() != ResourceUtils.getIdId("failureCancel"));
    }

    private void answer(boolean confirm) {
        // With no listener the dialog only displays its text.
        if (listener == null) {
            return;
        }
        if (confirm) {
            listener.onResultConfirm(type);
        } else {
            listener.onResultCancel(type, errorCode, errorMessage);
        }
    }

    private static void show(Context context, int type, boolean success, String message, String retry,
                             int errorCode, String errorMessage, OnPayResultListener listener) {
        // Nothing is shown, and the listener is never called, when there is no context or the host
        // activity is already finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new PayResultDialog(context, type, success, message, retry, errorCode, errorMessage, listener).show();
    }

    private static String failure(String title, int errorCode, String errorMessage) {
        // Example: title resource text, then a full-width colon, then errorMessage "timeout", then
        // errorCode 500 in full-width parentheses.
        return ResourceUtils.getString2(title) + "：" + errorMessage + "（" + errorCode + "）";
    }

    public static void showSuccess(Context context, String price, OnPayResultListener listener) {
        // Type 0: success text, a space, then the price put into the price template; no retry
        // label and no error data.
        show(context, 0, true, ResourceUtils.getString2("le_pay_suc") + " "
                + String.format(ResourceUtils.getString2("le_product_price"), price), null, 0, null, listener);
    }

    public static void showCoinSuccess(Context context, String coin, OnPayResultListener listener) {
        // Type 1: same as showSuccess, but the amount goes into the coin template.
        show(context, 1, true, ResourceUtils.getString2("le_pay_suc") + " "
                + String.format(ResourceUtils.getString2("le_price_coin"), coin), null, 0, null, listener);
    }

    public static void showPayFailure(Context context, int errorCode, String errorMessage, OnPayResultListener listener) {
        // Type 2: failure panel whose confirm button carries the repay label, so confirming means
        // paying again.
        show(context, 2, false, failure("le_pay_fail", errorCode, errorMessage), ResourceUtils.getString2("le_repay"),
                errorCode, errorMessage, listener);
    }

    public static void showOrderFailure(Context context, int errorCode, String errorMessage, OnPayResultListener listener) {
        // Type 3: same failure layout with the recreate label, so confirming means creating the
        // order again.
        show(context, 3, false, failure("le_order_fail", errorCode, errorMessage), ResourceUtils.getString2("le_recreate"),
                errorCode, errorMessage, listener);
    }

    public static void showFailure(Context context, int errorCode, String errorMessage, OnPayResultListener listener) {
        // The generic failure is always shown as the order-failure type 3.
        showOrderFailure(context, errorCode, errorMessage, listener);
    }
}
