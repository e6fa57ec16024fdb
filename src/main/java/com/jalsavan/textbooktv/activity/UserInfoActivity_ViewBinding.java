/*
 * Binds the user-info screen's views to UserInfoActivity fields through Butter Knife and sends
 * clicks on three of them to the activity's single onClick method. The constructor fills every
 * field and attaches the click listeners. unbind reverses both steps, and it can succeed only once
 * per binding. The three clickable views are also held here so their listeners can be detached
 * later.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.belnevia.base.view.widget.IdentityImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These are kept only so unbind can clear the listeners set in the constructor.
   */
  private View rlOpenVipView;
  private View rlSignOutView;
  private View ivAppQrCodeView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view is of another type, so the layout
    // must contain every view bound below.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", IdentityImageView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.ivVipMark = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark, "field 'ivVipMark'", ImageView.class);
    // The view is fetched once and reused for both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.rl_open_vip, "field 'rlOpenVip' and method 'onClick'");
    target.rlOpenVip = Utils.castView(view, R.id.rl_open_vip, "field 'rlOpenVip'", RelativeLayout.class);
    rlOpenVipView = view;
    // A debouncing listener ignores clicks that follow another before it re-enables itself, so
    // rapid repeated presses reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_out, "field 'rlSignOut' and method 'onClick'");
    target.rlSignOut = Utils.castView(view, R.id.rl_sign_out, "field 'rlSignOut'", RelativeLayout.class);
    rlSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_qr_code, "field 'ivAppQrCode' and method 'onClick'");
    target.ivAppQrCode = Utils.castView(view, R.id.iv_app_qr_code, "field 'ivAppQrCode'", ImageView.class);
    ivAppQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSuperVipTime = Utils.findRequiredViewAsType(source, R.id.tv_super_vip_time, "field 'tvSuperVipTime'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.tvUserId = null;
    target.ivVipMark = null;
    target.rlOpenVip = null;
    target.rlSignOut = null;
    target.ivAppQrCode = null;
    target.tvSuperVipTime = null;
    target.tvVipTime = null;
    target.tvOpenVip = null;

    // Removing the listeners drops the anonymous classes, and with them their references to the
    // activity.
    rlOpenVipView.setOnClickListener(null);
    rlOpenVipView = null;
    rlSignOutView.setOnClickListener(null);
    rlSignOutView = null;
    ivAppQrCodeView.setOnClickListener(null);
    ivAppQrCodeView = null;
  }
}
