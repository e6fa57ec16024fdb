/*
 * Binds the VIP intro screen's two tab images, four intro images and two TV recycler lists to
 * VipIntroActivity fields with Butter Knife. No click handling is set here, because the activity
 * attaches its own focus and item listeners. unbind nulls the same eight fields and can succeed
 * only once.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VipIntroActivity_ViewBinding implements Unbinder {
  private VipIntroActivity target;

  @UiThread
  public VipIntroActivity_ViewBinding(VipIntroActivity target) {
    // Views are looked up from the decor view, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipIntroActivity_ViewBinding(VipIntroActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or the view is of another type, so the layout must
    // hold all eight views.
    target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.iv_super_vip, "field 'ivSuperVip'", ImageView.class);
    target.ivOpenClassVip = Utils.findRequiredViewAsType(source, R.id.iv_open_class_vip, "field 'ivOpenClassVip'", ImageView.class);
    target.ivIntro01 = Utils.findRequiredViewAsType(source, R.id.iv_intro_01, "field 'ivIntro01'", ImageView.class);
    target.ivIntro02 = Utils.findRequiredViewAsType(source, R.id.iv_intro_02, "field 'ivIntro02'", ImageView.class);
    target.ivIntro03 = Utils.findRequiredViewAsType(source, R.id.iv_intro_03, "field 'ivIntro03'", ImageView.class);
    target.ivIntro04 = Utils.findRequiredViewAsType(source, R.id.iv_intro_04, "field 'ivIntro04'", ImageView.class);
    target.rv_super_vip_list = Utils.findRequiredViewAsType(source, R.id.rv_super_vip_list, "field 'rv_super_vip_list'", TvRecyclerView.class);
    target.rv_other_vip_list = Utils.findRequiredViewAsType(source, R.id.rv_other_vip_list, "field 'rv_other_vip_list'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipIntroActivity target = this.target;
    // target doubles as the bound flag, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSuperVip = null;
    target.ivOpenClassVip = null;
    target.ivIntro01 = null;
    target.ivIntro02 = null;
    target.ivIntro03 = null;
    target.ivIntro04 = null;
    target.rv_super_vip_list = null;
    target.rv_other_vip_list = null;
  }
}
