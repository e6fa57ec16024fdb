/*
 * Shows a payment result dialog with an image and text for success or failure. showWithType stores
 * the result before showing. onSaveInstanceState writes it to the bundle, and onCreate reads it
 * back when the dialog is recreated without it. onCreateView then picks the drawable and string
 * for that result.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.paysdk.utils.ResUtil;

public final class PaySucessOrFailureDialog extends DialogFragment {

    private View contentView;
    private ImageView statusImage;
    private TextView statusText;
    private PayType payType;

    public final void showWithType(FragmentManager manager, String tag, PayType payType) {
        this.payType = payType;
        super.show(manager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so the dialog is built untitled with the
        // transparent theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "Transparent"));
        super.onCreate(savedInstanceState);
        // Fills payType only when it is unset, so a value given through showWithType is never
        // overwritten by saved state.
        if (savedInstanceState != null && payType == null) {
            payType = (PayType) savedInstanceState.getSerializable("payType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("payType", payType);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "dialog_pay_sucess_or_failure"), null, false);
        statusImage = (ImageView) contentView.findViewById(ResUtil.getId(getActivity(), "iv_pay_status"));
        statusText = (TextView) contentView.findViewById(ResUtil.getId(getActivity(), "tv_pay_status"));
        // Expects payType from showWithType or from restored state; each case loads the matching
        // image and text by resource name.
        switch (payType) {
            case PAY_SUCESS:
                statusImage.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "letv_scan_sucess"));
                statusText.setText(getResources().getString(ResUtil.getStringId(getActivity(), "letv_pay_sdk_tv_pay_sucess")));
                break;
            case PAY_FAILURE:
                statusImage.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "letv_scan_failure"));
                statusText.setText(getResources().getString(ResUtil.getStringId(getActivity(), "letv_pay_sdk_tv_pay_failure")));
                break;
        }
        return contentView;
    }

    public enum PayType {
        PAY_SUCESS, PAY_FAILURE
    }
}
