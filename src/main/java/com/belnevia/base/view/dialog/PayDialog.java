/*
 * Shows a centered, cancelable payment prompt with a description and confirm and cancel buttons.
 * The first show() inflates the layout and runs the base create(), whose initView binds the views
 * and hands them to the PayDialogListener to fill in. Later calls only show the existing dialog
 * again.
 */
package com.belnevia.base.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.base.R;

public class PayDialog extends DialogBaseV1 {
    private PayDialogListener mListener;
    @BindView(R.id.tv_desc)
    TextView mTitle;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_pay)
    Button mBtnConfirm;


    public void show(Context context, PayDialogListener payDialogListener) {
        // Only the first call builds the dialog, so a listener passed to later calls is ignored.
        if (mDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            // Stored before create() because create() calls initView, which passes the views to
            // this listener.
            this.mListener = payDialogListener;
            super.create(context, view);
        }
        mDialog.show();
        isShowing = true;
    }

    @Override
    public void initView(View layout) {
        ButterKnife.bind(this, layout);
        setWindowStyle(true, Gravity.CENTER, false);
        initListener();
    }

    void initListener() {
        if (mListener != null) {
            mListener.onGetTitleView(mTitle);
            mListener.onGetConfirmBtn(mBtnConfirm);
            mListener.onGetCancelBtn(mBtnCancel);
        }

        // A button whose text is still empty after the listener ran is hidden.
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


    public interface PayDialogListener {
        public void onGetTitleView(TextView textView);

        public void onGetConfirmBtn(TextView textView);

        public void onGetCancelBtn(TextView textView);

    }

}
