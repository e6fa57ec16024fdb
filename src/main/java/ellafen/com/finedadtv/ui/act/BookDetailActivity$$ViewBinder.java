/*
 * Connects a BookDetailActivity's fields to views that are found by id in a source, and sends
 * clicks on six of those views to the activity's onViewClicked. bind works from top to bottom. For
 * each id, findRequiredView looks the view up and throws if it is absent, using the quoted
 * description in the message. castView then converts the view to the field's declared type before
 * the field is assigned. unbind is the matching teardown for the same target: it sets the fields
 * back to null so the activity stops referring to its views.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets the binder write BookDetailActivity's fields directly, so those fields
 * cannot be private; it also accepts any subclass of the activity.
 */
public class BookDetailActivity$$ViewBinder<T extends BookDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous click listeners below capture target; source
   * is whatever the finder searches, such as an activity or a view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each looked-up view in turn and is overwritten before the next lookup,
    // so every castView and setOnClickListener acts on the view from the line just above it.
    View view;
    // The quoted text appears only in the failure message: if iv_left is absent, bind throws
    // naming field 'ivLeft', and every field after this one stays unassigned.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    // castView takes its result type from the field being assigned, so a view of the wrong type in
    // the layout fails here at bind time rather than later when the field is used.
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.main_pageWidget, "field 'mainPageWidget'");
    target.mainPageWidget = finder.castView(view, R.id.main_pageWidget, "field 'mainPageWidget'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'ivFirst'");
    target.ivFirst = finder.castView(view, R.id.iv_first, "field 'ivFirst'");
    view = finder.findRequiredView(source, R.id.fl_first, "field 'flFirst'");
    target.flFirst = finder.castView(view, R.id.fl_first, "field 'flFirst'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'ivSecond'");
    target.ivSecond = finder.castView(view, R.id.iv_second, "field 'ivSecond'");
    view = finder.findRequiredView(source, R.id.fl_second, "field 'flSecond'");
    target.flSecond = finder.castView(view, R.id.fl_second, "field 'flSecond'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.tv_cnText, "field 'tvCnText'");
    target.tvCnText = finder.castView(view, R.id.tv_cnText, "field 'tvCnText'");
    view = finder.findRequiredView(source, R.id.rl_dialog_guide, "field 'rlDialogGuide'");
    target.rlDialogGuide = finder.castView(view, R.id.rl_dialog_guide, "field 'rlDialogGuide'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_lock, "field 'tvLock'");
    target.tvLock = finder.castView(view, R.id.tv_lock, "field 'tvLock'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    // The description names both the field and the method because this one view is stored and also
    // wired for clicks; a missing fl_cancle is reported against both.
    view = finder.findRequiredView(source, R.id.fl_cancle, "field 'flCancle' and method 'onViewClicked'");
    // The cast runs before the listener is attached, so a view that fails the type check never
    // gets a click handler.
    target.flCancle = finder.castView(view, R.id.fl_cancle, "field 'flCancle'");
    // DebouncingOnClickListener ignores a further click that arrives before its re-enable task has
    // run on the main thread, so a fast double press reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners in bind forward to this same onViewClicked with the clicked view, so
        // that method has to tell fl_cancle, fl_unlock, fl_auto, fl_manual, fl_open and fl_close
        // apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unlock, "field 'tvUnlock'");
    target.tvUnlock = finder.castView(view, R.id.tv_unlock, "field 'tvUnlock'");
    // This is the same pattern as fl_cancle: the view is stored and forwards its clicks, so its
    // lookup failure names both the field and the method.
    view = finder.findRequiredView(source, R.id.fl_unlock, "field 'flUnlock' and method 'onViewClicked'");
    target.flUnlock = finder.castView(view, R.id.fl_unlock, "field 'flUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dialogpay, "field 'rlDialogpay'");
    target.rlDialogpay = finder.castView(view, R.id.rl_dialogpay, "field 'rlDialogpay'");
    view = finder.findRequiredView(source, R.id.rv_teachcatalog, "field 'rvTeachcatalog'");
    target.rvTeachcatalog = finder.castView(view, R.id.rv_teachcatalog, "field 'rvTeachcatalog'");
    view = finder.findRequiredView(source, R.id.rl_horcatalog, "field 'rlHorcatalog'");
    target.rlHorcatalog = finder.castView(view, R.id.rl_horcatalog, "field 'rlHorcatalog'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view = finder.findRequiredView(source, R.id.tv_flipmodel, "field 'tvFlipmodel'");
    target.tvFlipmodel = finder.castView(view, R.id.tv_flipmodel, "field 'tvFlipmodel'");
    view = finder.findRequiredView(source, R.id.tv_auto, "field 'tvAuto'");
    target.tvAuto = finder.castView(view, R.id.tv_auto, "field 'tvAuto'");
    view = finder.findRequiredView(source, R.id.fl_auto, "field 'flAuto' and method 'onViewClicked'");
    target.flAuto = finder.castView(view, R.id.fl_auto, "field 'flAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_manual, "field 'tvManual'");
    target.tvManual = finder.castView(view, R.id.tv_manual, "field 'tvManual'");
    view = finder.findRequiredView(source, R.id.fl_manual, "field 'flManual' and method 'onViewClicked'");
    target.flManual = finder.castView(view, R.id.fl_manual, "field 'flManual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cntranslate, "field 'tvCntranslate'");
    target.tvCntranslate = finder.castView(view, R.id.tv_cntranslate, "field 'tvCntranslate'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen'");
    target.tvOpen = finder.castView(view, R.id.tv_open, "field 'tvOpen'");
    view = finder.findRequiredView(source, R.id.fl_open, "field 'flOpen' and method 'onViewClicked'");
    target.flOpen = finder.castView(view, R.id.fl_open, "field 'flOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    view = finder.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = finder.castView(view, R.id.fl_close, "field 'flClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three lookups attach no listener, but they are still required; an exception at any
    // earlier lookup leaves these fields null.
    view = finder.findRequiredView(source, R.id.rl_translate, "field 'rlTranslate'");
    target.rlTranslate = finder.castView(view, R.id.rl_translate, "field 'rlTranslate'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.rl_menu, "field 'rlMenu'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
  }

  /**
   * Clears every field that bind assigned, in the same order. The click listeners set in bind are
   * not removed here and still capture target, so only call this after bind for the same target.
   */
  @Override public void unbind(T target) {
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
    target.ivLock = null;
    target.tvLock = null;
    target.tvCancle = null;
    target.flCancle = null;
    target.tvUnlock = null;
    target.flUnlock = null;
    target.rlDialogpay = null;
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
  }
}
