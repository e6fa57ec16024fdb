/*
 * ButterKnife binder for BindPhoneFirstActivity. It finds the phone field, next button and QR
 * image by id under the given root view and assigns them to the activity's fields. It routes the
 * button's clicks through a debouncing listener to the activity's onClick. unbind() nulls those
 * fields and detaches the listener, and a second call throws.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;

public class BindPhoneFirstActivity_ViewBinding implements Unbinder {
  private BindPhoneFirstActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the next button.
   */
  private View view2131230783;

  @UiThread
  public BindPhoneFirstActivity_ViewBinding(BindPhoneFirstActivity target) {
    // With no root given, lookups search the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneFirstActivity_ViewBinding(final BindPhoneFirstActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131230783 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAppQrCode = Utils.findRequiredViewAsType(source, R.id.iv_app_qr_code, "field 'ivAppQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFirstActivity target = this.target;
    // The null target marks an earlier unbind(), so a second call fails instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnNext = null;
    target.ivAppQrCode = null;

    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
