/*
 * Looks up the views of an OutClassListActivity layout, stores them in the activity's fields, and
 * routes the search entry's clicks to the activity's onClick. unbind undoes all of it. The
 * constructor does every lookup in one pass and throws on the first id that is absent or has the
 * wrong view type, so either all the activity's fields are set or construction fails. unbind may
 * run only once; it nulls every field it set and detaches the one click listener it attached.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.belnevia.base.view.widget.IdentityImageView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class OutClassListActivity_ViewBinding implements Unbinder {
  private OutClassListActivity target;

  /**
   * Kept only so unbind can remove the click listener. The other views carry no listener, so no
   * reference to them is kept here.
   */
  private View ivMenuSearchView;

  /**
   * Searches the activity's whole window decor view, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public OutClassListActivity_ViewBinding(OutClassListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutClassListActivity_ViewBinding(final OutClassListActivity target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", IdentityImageView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.iv_menu_search, "field 'iv_menu_search' and method 'onClick'");
    // The type is checked in a separate step because the same view is also needed untyped for the
    // listener below.
    target.iv_menu_search = Utils.castView(view, R.id.iv_menu_search, "field 'iv_menu_search'", TextView.class);
    ivMenuSearchView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double press of the search entry reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, so the activity is not told which view was clicked. The
        // search entry is the only view routed here.
        target.onClick();
      }
    });
    // The remaining lookups bind plain fields with no listener. Each one still throws if its id is
    // missing or the view has another type.
    target.tv_all_video = Utils.findRequiredViewAsType(source, R.id.tv_all_video, "field 'tv_all_video'", TextView.class);
    target.tv_recent_watch = Utils.findRequiredViewAsType(source, R.id.tv_recent_watch, "field 'tv_recent_watch'", TextView.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    target.tags_rv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tags_rv'", RecyclerViewTV.class);
    target.tv_pop_count = Utils.findRequiredViewAsType(source, R.id.tv_pop_count, "field 'tv_pop_count'", TextView.class);
    target.btn_pop_left = Utils.findRequiredViewAsType(source, R.id.btn_pop_left, "field 'btn_pop_left'", Button.class);
    target.pop_rv = Utils.findRequiredViewAsType(source, R.id.pop_rv, "field 'pop_rv'", TvRecyclerView.class);
    target.btn_pop_right = Utils.findRequiredViewAsType(source, R.id.btn_pop_right, "field 'btn_pop_right'", Button.class);
    target.ll_pop_layout = Utils.findRequiredViewAsType(source, R.id.ll_pop_layout, "field 'll_pop_layout'", LinearLayout.class);
    target.tv_new_count = Utils.findRequiredViewAsType(source, R.id.tv_new_count, "field 'tv_new_count'", TextView.class);
    target.btn_new_left = Utils.findRequiredViewAsType(source, R.id.btn_new_left, "field 'btn_new_left'", Button.class);
    target.new_online_rv = Utils.findRequiredViewAsType(source, R.id.new_online_rv, "field 'new_online_rv'", TvRecyclerView.class);
    target.btn_new_right = Utils.findRequiredViewAsType(source, R.id.btn_new_right, "field 'btn_new_right'", Button.class);
    target.ll_new_layout = Utils.findRequiredViewAsType(source, R.id.ll_new_layout, "field 'll_new_layout'", LinearLayout.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.gv_recent_watch = Utils.findRequiredViewAsType(source, R.id.gv_recent_watch, "field 'gv_recent_watch'", RecyclerViewTV.class);
    target.ll_recent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'll_recent'", LinearLayout.class);
    target.rl_open_class_home = Utils.findRequiredViewAsType(source, R.id.rl_open_class_home, "field 'rl_open_class_home'", RelativeLayout.class);
    target.fl_all_video = Utils.findRequiredViewAsType(source, R.id.fl_all_video, "field 'fl_all_video'", FrameLayout.class);
    target.fl_recent_video = Utils.findRequiredViewAsType(source, R.id.fl_recent_video, "field 'fl_recent_video'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutClassListActivity target = this.target;
    // A second unbind throws here rather than running again on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.iv_menu_search = null;
    target.tv_all_video = null;
    target.tv_recent_watch = null;
    target.ll_left = null;
    target.tags_rv = null;
    target.tv_pop_count = null;
    target.btn_pop_left = null;
    target.pop_rv = null;
    target.btn_pop_right = null;
    target.ll_pop_layout = null;
    target.tv_new_count = null;
    target.btn_new_left = null;
    target.new_online_rv = null;
    target.btn_new_right = null;
    target.ll_new_layout = null;
    target.ll_all = null;
    target.gv_recent_watch = null;
    target.ll_recent = null;
    target.rl_open_class_home = null;
    target.fl_all_video = null;
    target.fl_recent_video = null;

    // Detaching the listener drops the anonymous class's reference to the activity, which it
    // captured through the final target parameter.
    ivMenuSearchView.setOnClickListener(null);
    ivMenuSearchView = null;
  }
}
