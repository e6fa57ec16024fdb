/*
 * Base for dialogs built on an AlertDialog whose content is one custom view of type V. A subclass
 * calls create() once, which builds and shows the dialog, installs the view and then runs the
 * subclass's initView and initData hooks. The window helpers and dismiss() work on the mDialog
 * that create() stored, so create() must run first.
 */
package com.belnevia.base.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnevia.base.R;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.utils.ViewUtil;

public abstract class DialogBaseV1<V extends View> {
    protected AlertDialog mDialog;
    protected Context mContext;

    protected V mCustomView;

    protected boolean isShowing;

    public boolean isShowing() {
        return isShowing;
    }

    private AlertDialog createDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogTheme).create();
    }

    protected void create(Context context, V customView) {
        mCustomView = customView;
        mContext = context;
        mDialog = createDialog(context);
        mDialog.show();
        mDialog.setContentView(customView);
        // Routes every dismissal of the AlertDialog, including ones not started by dismiss(), back
        // through dismiss() so isShowing is reset.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        // The hooks run after the view is installed and the dialog shown, so they can find child
        // views and change the live window.
        initView(customView);
        initData();
    }


    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            isShowing = false;
        }
    }

    public abstract void initView(View super_layout);

    public abstract void initData();

    /**
     * 设置dialog的位置
     */
    public void setWindowPosition(int x, int y) {
        WindowManager.LayoutParams lay = mDialog.getWindow().getAttributes();
        lay.x = x;
        lay.y = y;
        // The width spans from x to the right screen edge: on a 1080-pixel-wide screen with x =
        // 200 the dialog is 880 pixels wide.
        lay.width = ViewUtil.getScreenWidth(mContext) - lay.x;
        mDialog.getWindow().setAttributes(lay);
    }


    /**
     * @param isCancel        是否点击周边取消 默认为true点击周边返回false不可取消
     * @param gravity         dialog位置
     * @param FLAG_NOT_FOCUSE 为true时去掉背景变暗
     */
    public void setWindowStyle(boolean isCancel, int gravity, boolean FLAG_NOT_FOCUSE) {
        Window dialogWindow = mDialog.getWindow();
        //设置出现的位置
        dialogWindow.setGravity(gravity);
        //设置宽度全屏
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewUtil.getWindowSize(mContext)[0];

        //在底部
        if (Gravity.BOTTOM == gravity) {
            p.windowAnimations = R.style.slide_in_out_from_bottom;
        }
        //设置属性
        dialogWindow.setAttributes(p);
        //去掉背景变暗
        if (FLAG_NOT_FOCUSE) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        //设置是否取消
        mDialog.setCancelable(isCancel);


    }

    /**
     * Replaces the listener installed by create(), after which isShowing is cleared only by
     * calling dismiss() directly; before create() nothing is set and a toast is shown instead.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);

        } else {
            ToastUtil.show("DialogBase must be shown before setting listener");
        }

    }
}
