/*
 * Finds the TvRecyclerView with id rv_vip in a PrivilegePaySelectActivity layout and stores it in
 * rv_vip, throwing if it is missing or of another type. unbind clears the field once and throws on
 * a repeat call.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class PrivilegePaySelectActivity_ViewBinding implements Unbinder {
  private PrivilegePaySelectActivity target;

  /**
   * Searches the whole window decor view, so the activity's content view must already be set.
   */
  @UiThread
  public PrivilegePaySelectActivity_ViewBinding(PrivilegePaySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegePaySelectActivity_ViewBinding(PrivilegePaySelectActivity target, View source) {
    this.target = target;

    target.rv_vip = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rv_vip'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegePaySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_vip = null;
  }
}
