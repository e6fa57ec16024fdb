/*
 * Wraps an Android Dialog around a content view supplied by a subclass. The constructor creates
 * the dialog, but the view is built lazily on the first show. That first show calls createView,
 * initView and initDialog in that order and then attaches the view; later shows reuse it. The
 * other methods adjust the dialog window's position, dimming, gravity and width.
 */
package com.jalsavan.base.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnevia.base.R;
import com.belnevia.base.utils.ViewUtil;

/**
 * UI 控件的基类
 *
 * @param <V> 内容View
 */
public abstract class DialogBase<V extends View> {
    // 上下文
    protected Context mContext;
    // Dialog
    protected Dialog mDialog;
    // View
    protected V mContentView;

    /**
     * createDialog runs from this constructor, before subclass field initializers run, so an
     * override must not rely on subclass fields.
     */
    public DialogBase(Context context) {
        this.mContext = context;
        mDialog = createDialog(mContext);
    }

    /**
     * 创建显示的Dialog
     */
    protected AlertDialog createDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogTheme).create();
    }

    /**
     * 初始化 Dialog
     */
    abstract public void initDialog(Dialog dialog);

    /**
     * 创建 View
     *
     * @return View
     */
    abstract protected V createView(Context context);

    /**
     * 初始化 View
     *
     * @param view View
     */
    abstract public void initView(V view);

    /**
     * 显示Content
     */
    public void show() {
        if (!mDialog.isShowing()) {
            if (mContentView == null) {
                mContentView = createView(mContext);
                initView(mContentView);

                // The dialog is shown before the window flags, initDialog and setContentView run,
                // so all of them act on a window that already exists. The content view is attached
                // last, after initDialog.
                mDialog.show();
                //允许Dialog获取焦点并弹出软键盘
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams
                        .FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                        .FLAG_ALT_FOCUSABLE_IM);
                // Keeps the soft keyboard hidden when the dialog opens and resizes the window when
                // the keyboard appears.
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_RESIZE);
                initDialog(mDialog);

                mDialog.setContentView(mContentView);
            } else {
                // Later shows skip createView, initView and initDialog, so work done in those
                // methods happens only once per instance.
                mDialog.show();
            }
        }
    }

    /**
     * 关闭 Dialog
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 屏幕的位置
     *
     * @param x X坐标
     * @param y Y坐标
     */
    public void setPosition(int x, int y) {
        // The window interprets x and y relative to its gravity, so their effect depends on what
        // setGravity set.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

        params.x = x;
        params.y = y;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * 消除背景遮盖
     */
    public void disableDim(boolean disableDim) {
        // Passing false does nothing; it does not turn dimming back on once it has been cleared.
        if (disableDim)
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置 Gravity
     *
     * @param gravity Gravity内容
     */
    public void setGravity(int gravity) {
        Window dialogWindow = mDialog.getWindow();
        //设置Dialog出现位置
        dialogWindow.setGravity(gravity);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The first element of ViewUtil.getWindowSize is taken as the width, so the dialog spans
        // that width whatever its content.
        int[] windowSize = ViewUtil.getWindowSize(mContext);
        //使Dialog宽度占满屏幕
        lp.width = windowSize[0];
        //如果Dialog在底部，开启它的进入动画
        if (Gravity.BOTTOM == gravity)
            lp.windowAnimations = R.style.slide_in_out_from_bottom;
        dialogWindow.setAttributes(lp);
    }
}
