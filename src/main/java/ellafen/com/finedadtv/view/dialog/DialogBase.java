/*
 * Base for AlertDialog popups that show a custom view. A subclass calls create with its view,
 * which builds the dialog in the AlertDialogTheme style, shows it, sets the view as content, and
 * then calls the subclass hooks initView and initData in that order. mDialog, mCustomView and
 * mContext are shared with subclasses and with the window helpers. The window helpers read mDialog
 * with no null check, so create must run before them, while dismiss and show do nothing until
 * create has run.
 */
package ellafen.com.finedadtv.view.dialog;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.commutils.ViewUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹出框的基类
 */
public abstract class DialogBase<V extends View> {

    protected AlertDialog mDialog;
    protected V mCustomView;
    protected Context mContext;

    protected void create(Context mContext, V view) {
        this.mCustomView = view;
        this.mContext = mContext;
        mDialog = createDialog(mContext);
        mDialog.show();
        mDialog.setContentView(view);
        // The default dismiss listener routes back into dismiss(); calling setOnDismissListener
        // later replaces it.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                dismiss();
            }
        });
        initView(view);
        initData();
    }

    private AlertDialog createDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).create();
        return dialog;
    }

    public abstract void initView(View view);

    public abstract void initData();

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 设置Dialog的位置和对话框的大小
     */
    public void setWindowPosition(int x, int y) {
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.x = x;
        attributes.y = y;
        // The width runs from x to the right screen edge: on a 1080 px wide screen with x = 200,
        // the dialog is 880 px wide.
        attributes.width = ViewUtil.getScreenWidth(mContext) - attributes.x;
        mDialog.getWindow().setAttributes(attributes);
    }

    public void setWindowStyle(boolean cancelable, int gravity, boolean ifClearFlags) {
        Window window = mDialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int[] windowSize = ViewUtil.getWindowSize(mContext);
        // The width comes from the first entry of getWindowSize, and a dialog with bottom gravity
        // also gets the slide animation.
        attributes.width = windowSize[0];
        if (Gravity.BOTTOM == gravity) {
            attributes.windowAnimations = R.style.slide_in_out_from_bottom;
        }
        window.setAttributes(attributes);
        // When ifClearFlags is true, the dimming behind the dialog is removed.
        if (ifClearFlags) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mDialog.setCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(l);
        } else {
            // Before create there is no dialog, so the listener is dropped and a short toast
            // reports it.
            ToastUtil.showShortToast("DialogBase must be shown before setting listener");
        }
    }
}
