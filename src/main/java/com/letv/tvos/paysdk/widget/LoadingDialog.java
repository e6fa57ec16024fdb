/*
 * Full-screen loading indicator built as a DialogFragment with no title. Its style and layout are
 * looked up by resource name at runtime through ResUtil.
 */
package com.letv.tvos.paysdk.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.paysdk.utils.ResUtil;

/** 加载中 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate and not later.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "Transparent"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument keeps the inflated view unattached, because the DialogFragment
        // attaches the returned view itself.
        return inflater.inflate(ResUtil.getLayoutId(getActivity(), "letv_pay_dialog_loading"), container, false);
    }
}
