/*
 * Sets the video play activity's fields to views by id under a root view, and sends clicks on six
 * of them to the activity's onClick: the course description, VIP-free, single-buy, like, collect
 * and player views. Each click listener is a DebouncingOnClickListener, which filters out rapid
 * repeated clicks. The six clicked views are also kept in this object's own fields, so that unbind
 * can remove their listeners after it clears the activity's fields. Calling unbind a second time
 * throws IllegalStateException.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.player.CIBNVideoPlayer;
import com.belnevia.base.view.widget.AutoScrollTextView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.widget.TvVerticalScrollView;

public class CIBNVideoPlayActivity_ViewBinding implements Unbinder {
  private CIBNVideoPlayActivity target;

  /**
   * Kept so that unbind can remove this view's click listener; the activity's own field for the
   * same view is cleared separately.
   */
  private View viewCourseDesc;

  private View viewVipFree;

  private View viewSingleBuy;

  private View viewLike;

  private View viewCollect;

  private View viewPlayer;

  @UiThread
  public CIBNVideoPlayActivity_ViewBinding(CIBNVideoPlayActivity target) {
    // Using the decor view as the root requires the activity's layout to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CIBNVideoPlayActivity_ViewBinding(final CIBNVideoPlayActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler: the view is found once, cast
    // into the field, and then given a listener.
    View view;
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    target.iv_course_cover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'iv_course_cover'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", AutoScrollTextView.class);
    // The message names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_course_desc, "field 'tvCourseDesc' and method 'onClick'");
    target.tvCourseDesc = Utils.castView(view, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    viewCourseDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the clicked view to the same onClick, so one handler serves all
        // six views and must tell them apart by the view.
        target.onClick(clicked);
      }
    });
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_free, "field 'tvVipFree' and method 'onClick'");
    target.tvVipFree = Utils.castView(view, R.id.tv_vip_free, "field 'tvVipFree'", TextView.class);
    viewVipFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_buy, "field 'tvSingleBuy' and method 'onClick'");
    target.tvSingleBuy = Utils.castView(view, R.id.tv_single_buy, "field 'tvSingleBuy'", TextView.class);
    viewSingleBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCatalogCount = Utils.findRequiredViewAsType(source, R.id.tv_catalog_count, "field 'tvCatalogCount'", TextView.class);
    target.rvCourseCatalog = Utils.findRequiredViewAsType(source, R.id.rv_course_catalog, "field 'rvCourseCatalog'", TvRecyclerView.class);
    target.rvCatalogGroup = Utils.findRequiredViewAsType(source, R.id.rv_catalog_group, "field 'rvCatalogGroup'", RecyclerViewTV.class);
    target.rvCourseRecommend = Utils.findRequiredViewAsType(source, R.id.rv_course_recommend, "field 'rvCourseRecommend'", TvRecyclerView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    // The player view is bound like the text buttons, so clicks on it also reach onClick.
    view = Utils.findRequiredView(source, R.id.cibn_player, "field 'mCIBNVideoPlayer' and method 'onClick'");
    target.mCIBNVideoPlayer = Utils.castView(view, R.id.cibn_player, "field 'mCIBNVideoPlayer'", CIBNVideoPlayer.class);
    viewPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.parent_scroll = Utils.findRequiredViewAsType(source, R.id.parent_scroll, "field 'parent_scroll'", TvVerticalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CIBNVideoPlayActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_parent = null;
    target.iv_course_cover = null;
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
    target.mCIBNVideoPlayer = null;
    target.parent_scroll = null;

    // The anonymous listeners capture the activity, so removing them from the views drops the
    // views' references to it; the fields above are already null at this point.
    viewCourseDesc.setOnClickListener(null);
    viewCourseDesc = null;
    viewVipFree.setOnClickListener(null);
    viewVipFree = null;
    viewSingleBuy.setOnClickListener(null);
    viewSingleBuy = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
  }
}
