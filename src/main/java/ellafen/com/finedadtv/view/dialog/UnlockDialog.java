/*
 * Builds an unlock-confirmation dialog whose title and two buttons are filled in by a
 * caller-supplied listener. On its first call, show inflates the layout and passes it to the base
 * class's create; later calls only reshow the existing dialog. initView binds the views and then
 * initListener hands each one to the listener.
 */
package ellafen.com.finedadtv.view.dialog;

import ellafen.com.finedadtv.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * 解锁确认弹出框
 */
public class UnlockDialog extends DialogBase<View> {

    private ConfirmDialogListener mListener;

    @Bind(R.id.tv_lock)
    TextView mTitle;

    @Bind(R.id.tv_cancle)
    TextView mBtnCancel;

    @Bind(R.id.tv_unlock)
    TextView mBtnConfirm;

    @Bind(R.id.rl_dialogpay)
    RelativeLayout rlDialogpay;

    private View view;

    public void show(Context context, ConfirmDialogListener listener) {
        if (null == mDialog) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_unlock, null);
            // The listener is kept only on this first call, so a listener passed to later show
            // calls is ignored.
            mListener = listener;
            super.create(context, view);
        } else {
            mDialog.show();
        }
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because the fields used below are null until it runs.
        ButterKnife.bind(this, view);
        rlDialogpay.setVisibility(View.VISIBLE);
        setWindowStyle(false, Gravity.CENTER, true);
        initListener();
    }

    void initListener() {
        if (mListener != null) {
            mListener.onGetTitleView(mTitle);
            mListener.onGetConfirmBtn(mBtnConfirm);
            mListener.onGetCancelBtn(mBtnCancel);
        }
        // A button is hidden when its text is still empty after the listener ran, so a caller that
        // never sets the cancel text gets a confirm-only dialog.
        if (TextUtils.isEmpty(mBtnConfirm.getText())) {
            mBtnConfirm.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mBtnCancel.getText())) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    public interface ConfirmDialogListener {

        void onGetTitleView(TextView title);

        void onGetConfirmBtn(TextView btn);

        void onGetCancelBtn(TextView cancel);
    }
}
