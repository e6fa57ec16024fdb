/*
 * Wires the video-play screen's activity to its layout. The constructor fills the activity's view
 * fields by resource id, and for six of them it also installs a click listener that forwards to
 * the activity's single onClick(View). Each of those six views is also kept in a field of this
 * class, so unbind can remove exactly those listeners after it clears the activity's fields. The
 * activity's content view must be in place before binding. Unbind may run only once: it nulls
 * target, and a repeated call throws.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.belnevia.base.view.widget.AutoScrollTextView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class OpenClassVideoPlayActivity_ViewBinding implements Unbinder {
  private OpenClassVideoPlayActivity target;

  /**
   * These references to the clickable views are separate from the activity's fields. They let
   * unbind detach the listeners even after it has nulled the activity's copies.
   */
  private View rlPlayVideoClick;
  private View tvCourseDescClick;
  private View tvVipFreeClick;
  private View tvSingleBuyClick;
  private View tvLikeClick;
  private View tvCollectClick;

  @UiThread
  public OpenClassVideoPlayActivity_ViewBinding(OpenClassVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenClassVideoPlayActivity_ViewBinding(final OpenClassVideoPlayActivity target, View source) {
    this.target = target;

    // A reusable local: each clickable view is found once, then cast into its field and given a
    // listener through this same reference.
    View view;
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    // Looked up without a type first, because the same view object serves both the field and the
    // listener; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_play_video, "field 'rlPlayVideo' and method 'onClick'");
    target.rlPlayVideo = Utils.castView(view, R.id.rl_play_video, "field 'rlPlayVideo'", RelativeLayout.class);
    rlPlayVideoClick = view;
    // Clicks are debounced before they reach the activity, so rapid repeat presses on this view
    // are filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same target.onClick(v), passing the clicked view, so the
        // activity must tell the six sources apart from v itself. target is the constructor's
        // final parameter, which lets this anonymous class capture it.
        target.onClick(v);
      }
    });
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", AutoScrollTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_course_desc, "field 'tvCourseDesc' and method 'onClick'");
    target.tvCourseDesc = Utils.castView(view, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    tvCourseDescClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_free, "field 'tvVipFree' and method 'onClick'");
    target.tvVipFree = Utils.castView(view, R.id.tv_vip_free, "field 'tvVipFree'", TextView.class);
    tvVipFreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_buy, "field 'tvSingleBuy' and method 'onClick'");
    target.tvSingleBuy = Utils.castView(view, R.id.tv_single_buy, "field 'tvSingleBuy'", TextView.class);
    tvSingleBuyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    tvLikeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    tvCollectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCatalogCount = Utils.findRequiredViewAsType(source, R.id.tv_catalog_count, "field 'tvCatalogCount'", TextView.class);
    // The course catalog and the recommendations use TvRecyclerView, while the catalog groups use
    // RecyclerViewTV from a different widget library, so their field types differ.
    target.rvCourseCatalog = Utils.findRequiredViewAsType(source, R.id.rv_course_catalog, "field 'rvCourseCatalog'", TvRecyclerView.class);
    target.rvCatalogGroup = Utils.findRequiredViewAsType(source, R.id.rv_catalog_group, "field 'rvCatalogGroup'", RecyclerViewTV.class);
    target.rvCourseRecommend = Utils.findRequiredViewAsType(source, R.id.rv_course_recommend, "field 'rvCourseRecommend'", TvRecyclerView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    // The last lookup binds the video player view; it takes no listener, so it needs no saved
    // reference for unbind.
    target.mNiceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenClassVideoPlayActivity target = this.target;
    // Makes unbind one-shot: after the first call target is null, so a second call throws here
    // instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's hold on its views; the order relative to the
    // listener removal below is free, because the listener references are stored separately.
    target.ll_parent = null;
    target.rlPlayVideo = null;
    target.tvCourseName = null;
    target.tvCourseDesc = null;
    target.tvCoursePrice = null;
    target.tvVipFree = null;
    target.tvSingleBuy = null;
    target.tvLike = null;
    target.tvCollect = null;
    target.tvCatalogCount = null;
    target.rvCourseCatalog = null;
    target.rvCatalogGroup = null;
    target.rvCourseRecommend = null;
    target.tvNotice = null;
    target.llNotice = null;
    target.mNiceVideoPlayer = null;

    // Each listener captured the activity, so setting it to null ends the views' references back
    // to the activity. Each saved view is then nulled, and these fields hold nothing once the
    // bindings are released.
    rlPlayVideoClick.setOnClickListener(null);
    rlPlayVideoClick = null;
    tvCourseDescClick.setOnClickListener(null);
    tvCourseDescClick = null;
    tvVipFreeClick.setOnClickListener(null);
    tvVipFreeClick = null;
    tvSingleBuyClick.setOnClickListener(null);
    tvSingleBuyClick = null;
    tvLikeClick.setOnClickListener(null);
    tvLikeClick = null;
    tvCollectClick.setOnClickListener(null);
    tvCollectClick = null;
  }
}
