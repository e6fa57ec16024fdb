/*
 * Binds PayDialog's description view and its cancel and pay buttons to views found by id in the
 * given layout, and clears them on unbind.
 */
package com.belnevia.base.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevia.base.R;

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target, View source) {
    this.target = target;

    // Each lookup is required and typed, so the layout must hold all three ids with views of these
    // classes.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTitle'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
