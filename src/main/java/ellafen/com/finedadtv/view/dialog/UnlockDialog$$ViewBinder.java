/*
 * Binds the four views of an UnlockDialog layout to its fields by id, as ButterKnife.bind does for
 * that class, and clears them again in unbind. Each lookup uses findRequiredView, so a layout
 * missing any of these ids fails during bind, and the error names the field from the description
 * string.
 */
package ellafen.com.finedadtv.view.dialog;

import ellafen.com.finedadtv.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * ButterKnife控件绑定类
 */
public class UnlockDialog$$ViewBinder<T extends UnlockDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_lock, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_lock, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_cancle, "field 'mBtnCancel'");
        target.mBtnCancel = finder.castView(view, R.id.tv_cancle, "field 'mBtnCancel'");
        view = finder.findRequiredView(source, R.id.tv_unlock, "field 'mBtnConfirm'");
        target.mBtnConfirm = finder.castView(view, R.id.tv_unlock, "field 'mBtnConfirm'");
        view = finder.findRequiredView(source, R.id.rl_dialogpay, "field 'rlDialogpay'");
        target.rlDialogpay = finder.castView(view, R.id.rl_dialogpay, "field 'rlDialogpay'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the dialog stops holding its views after unbinding.
        target.mTitle = null;
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.rlDialogpay = null;
    }
}
