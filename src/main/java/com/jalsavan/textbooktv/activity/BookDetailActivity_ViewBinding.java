/*
 * Finds each required child view of a BookDetailActivity under a root view and stores it,
 * type-checked, in the activity's fields. Four LinearLayout containers (fl_auto, fl_manual,
 * fl_open, fl_close) also get debounced click listeners, and all of them forward to the activity's
 * onViewClicked. Those four views are kept in this object's own fields so that unbind can detach
 * their listeners later. Build it on the UI thread after the layout is set, and call unbind at
 * most once, after which every bound field on the activity is null.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.view.AudioImageView;
import com.jalsavan.textbooktv.view.PageWidget;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/**
 * Holds the activity until unbind; a null target is how a second unbind is detected.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  /**
   * Each of these four fields holds a view that received a click listener, so unbind can remove
   * that listener after the activity's own field has been nulled.
   */
  private View view2131230859;

  private View view2131230867;

  private View view2131230868;

  private View view2131230862;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    // This variable is reused for every view that needs both a field and a listener: the raw View
    // is found once, cast for the field, and then kept for unbinding.
    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.mainPageWidget = Utils.findRequiredViewAsType(source, R.id.main_pageWidget, "field 'mainPageWidget'", PageWidget.class);
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", AudioImageView.class);
    target.flFirst = Utils.findRequiredViewAsType(source, R.id.fl_first, "field 'flFirst'", FrameLayout.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", AudioImageView.class);
    target.flSecond = Utils.findRequiredViewAsType(source, R.id.fl_second, "field 'flSecond'", FrameLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvCnText = Utils.findRequiredViewAsType(source, R.id.tv_cnText, "field 'tvCnText'", TextView.class);
    target.rlDialogGuide = Utils.findRequiredViewAsType(source, R.id.rl_dialog_guide, "field 'rlDialogGuide'", RelativeLayout.class);
    target.rvTeachcatalog = Utils.findRequiredViewAsType(source, R.id.rv_catalog, "field 'rvTeachcatalog'", RecyclerViewTV.class);
    target.rlHorcatalog = Utils.findRequiredViewAsType(source, R.id.rl_horcatalog, "field 'rlHorcatalog'", RelativeLayout.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvFlipmodel = Utils.findRequiredViewAsType(source, R.id.tv_flipmodel, "field 'tvFlipmodel'", TextView.class);
    target.tvAuto = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'tvAuto'", TextView.class);
    // The failure message names both the field and the method, so a missing fl_auto id reports
    // what depended on it.
    view = Utils.findRequiredView(source, R.id.fl_auto, "field 'flAuto' and method 'onViewClicked'");
    // castView throws if the view with this id is not a LinearLayout or a subclass of it.
    target.flAuto = Utils.castView(view, R.id.fl_auto, "field 'flAuto'", LinearLayout.class);
    view2131230859 = view;
    // The debouncing listener ignores further clicks until the reset it posts to the main thread
    // has run, so a rapid double press on this container calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four containers share this handler and pass the clicked view, so onViewClicked has
        // to tell them apart by that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvManual = Utils.findRequiredViewAsType(source, R.id.tv_manual, "field 'tvManual'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_manual, "field 'flManual' and method 'onViewClicked'");
    target.flManual = Utils.castView(view, R.id.fl_manual, "field 'flManual'", LinearLayout.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCntranslate = Utils.findRequiredViewAsType(source, R.id.tv_cntranslate, "field 'tvCntranslate'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_open, "field 'flOpen' and method 'onViewClicked'");
    target.flOpen = Utils.castView(view, R.id.fl_open, "field 'flOpen'", LinearLayout.class);
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", LinearLayout.class);
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTranslate = Utils.findRequiredViewAsType(source, R.id.rl_translate, "field 'rlTranslate'", RelativeLayout.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rlMenu'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second call fails loudly instead of acting on a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above even if the rest of this method
    // is interrupted.
    this.target = null;

    target.ivLeft = null;
    target.mainPageWidget = null;
    target.ivFirst = null;
    target.flFirst = null;
    target.ivSecond = null;
    target.flSecond = null;
    target.ivRight = null;
    target.ivPlay = null;
    target.tvCnText = null;
    target.rlDialogGuide = null;
    target.rvTeachcatalog = null;
    target.rlHorcatalog = null;
    target.tvSetting = null;
    target.tvFlipmodel = null;
    target.tvAuto = null;
    target.flAuto = null;
    target.tvManual = null;
    target.flManual = null;
    target.tvCntranslate = null;
    target.tvOpen = null;
    target.flOpen = null;
    target.tvClose = null;
    target.flClose = null;
    target.rlTranslate = null;
    target.rlMenu = null;
    target.rlParent = null;

    // Each anonymous listener captures target, so removing it from its view drops that reference
    // along with this object's handle to the view.
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
  }
}
