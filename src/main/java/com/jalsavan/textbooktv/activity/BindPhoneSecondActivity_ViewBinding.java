/*
 * ButterKnife binder for BindPhoneSecondActivity. It finds the code field, send-code button,
 * confirm button and QR image by id under the given root and assigns them to the activity. It
 * wires both buttons through debouncing listeners to the activity's single onClick, which tells
 * them apart by view id. unbind() nulls the four fields and detaches both listeners; a second call
 * throws.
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

public class BindPhoneSecondActivity_ViewBinding implements Unbinder {
  private BindPhoneSecondActivity target;

  /**
   * Holds the send-code button so unbind() can remove its listener.
   */
  private View view2131230787;

  /**
   * Holds the confirm button for the same reason.
   */
  private View view2131230788;

  @UiThread
  public BindPhoneSecondActivity_ViewBinding(BindPhoneSecondActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneSecondActivity_ViewBinding(final BindPhoneSecondActivity target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    view2131230787 = view;
    // Both buttons forward to the same onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131230788 = view;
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
    BindPhoneSecondActivity target = this.target;
    // A null target means unbind() already ran, so the second call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnSendCode = null;
    target.btnSure = null;
    target.ivAppQrCode = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call back
    // into the activity.
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
  }
}
