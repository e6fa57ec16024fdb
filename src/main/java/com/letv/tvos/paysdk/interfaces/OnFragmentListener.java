/*
 * Callbacks that a fragment uses to pass back presses, dialog dismissal and focus changes to its
 * host.
 */
package com.letv.tvos.paysdk.interfaces;

import android.view.View;

public interface OnFragmentListener {

    public void onFragmentBackPressed();

    public void dismissActivityDialog();

    public void onFragmentFocusChange(View v, boolean hasFocus, boolean isSelfFocused);

}
