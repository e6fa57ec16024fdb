/*
 * Binds a ReadAct's fields to views found by id in a source and sends clicks on six views to the
 * activity's onViewClicked. Four of those views, fl_auto, fl_manual, fl_open and fl_close, are
 * also stored in fields. fl_unlock and fl_cancle only receive a listener and are never assigned,
 * so unbind, which nulls what bind stored, has nothing to clear for them. A missing id or a wrong
 * view type stops bind with an exception that names the field or the method.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets the same binder serve ReadAct and its subclasses, writing the fields it
 * declares without reflection, so those fields cannot be private.
 */
public class ReadAct$$ViewBinder<T extends ReadAct> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous listeners capture target; the same local
   * view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names do not follow the ids: main_pageWidget goes into mainPage and rl_menu into
    // menuView. The quoted text names the field so that failures point at the declaration.
    view = finder.findRequiredView(source, R.id.main_pageWidget, "field 'mainPage'");
    target.mainPage = finder.castView(view, R.id.main_pageWidget, "field 'mainPage'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'menuView'");
    target.menuView = finder.castView(view, R.id.rl_menu, "field 'menuView'");
    view = finder.findRequiredView(source, R.id.rl_horcatalog, "field 'rl_horcatalog'");
    target.rl_horcatalog = finder.castView(view, R.id.rl_horcatalog, "field 'rl_horcatalog'");
    view = finder.findRequiredView(source, R.id.rv_teachcatalog, "field 'rvTeachcatalog'");
    target.rvTeachcatalog = finder.castView(view, R.id.rv_teachcatalog, "field 'rvTeachcatalog'");
    view = finder.findRequiredView(source, R.id.tv_auto, "field 'tv_auto'");
    target.tv_auto = finder.castView(view, R.id.tv_auto, "field 'tv_auto'");
    view = finder.findRequiredView(source, R.id.tv_manual, "field 'tv_manual'");
    target.tv_manual = finder.castView(view, R.id.tv_manual, "field 'tv_manual'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tv_open'");
    target.tv_open = finder.castView(view, R.id.tv_open, "field 'tv_open'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = finder.castView(view, R.id.tv_close, "field 'tv_close'");
    view = finder.findRequiredView(source, R.id.fl_first, "field 'fl_first'");
    target.fl_first = finder.castView(view, R.id.fl_first, "field 'fl_first'");
    view = finder.findRequiredView(source, R.id.fl_second, "field 'fl_second'");
    target.fl_second = finder.castView(view, R.id.fl_second, "field 'fl_second'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'iv_first'");
    target.iv_first = finder.castView(view, R.id.iv_first, "field 'iv_first'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'iv_second'");
    target.iv_second = finder.castView(view, R.id.iv_second, "field 'iv_second'");
    view = finder.findRequiredView(source, R.id.tv_cnText, "field 'tv_cnText'");
    target.tv_cnText = finder.castView(view, R.id.tv_cnText, "field 'tv_cnText'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.rl_dialog_guide, "field 'rlDialogGuide'");
    target.rlDialogGuide = finder.castView(view, R.id.rl_dialog_guide, "field 'rlDialogGuide'");
    view = finder.findRequiredView(source, R.id.rl_dialogpay, "field 'rlDialogpay'");
    target.rlDialogpay = finder.castView(view, R.id.rl_dialogpay, "field 'rlDialogpay'");
    // tv_unlock is stored as tvUnLock; its fl_unlock is looked up further down only to attach a
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_unlock, "field 'tvUnLock'");
    target.tvUnLock = finder.castView(view, R.id.tv_unlock, "field 'tvUnLock'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
    view = finder.findRequiredView(source, R.id.rl_translate, "field 'rl_translate'");
    target.rl_translate = finder.castView(view, R.id.rl_translate, "field 'rl_translate'");
    // The cast runs before the listener is attached, so a view that fails the type check never
    // gets a click handler.
    view = finder.findRequiredView(source, R.id.fl_auto, "field 'fl_auto' and method 'onViewClicked'");
    target.fl_auto = finder.castView(view, R.id.fl_auto, "field 'fl_auto'");
    // ButterKnife keeps the debounce flag static and shared across its listeners, so a press on
    // fl_auto can swallow an immediate press on any other debounced view until the re-enable task
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_manual, "field 'fl_manual' and method 'onViewClicked'");
    target.fl_manual = finder.castView(view, R.id.fl_manual, "field 'fl_manual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_open, "field 'fl_open' and method 'onViewClicked'");
    target.fl_open = finder.castView(view, R.id.fl_open, "field 'fl_open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_close, "field 'fl_close' and method 'onViewClicked'");
    target.fl_close = finder.castView(view, R.id.fl_close, "field 'fl_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method is named in the description because no field receives fl_unlock; a missing
    // view is reported as missing for onViewClicked.
    view = finder.findRequiredView(source, R.id.fl_unlock, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener passes the clicked view, so onViewClicked must tell fl_unlock and
        // fl_cancle apart from the four stored views by the view itself.
        target.onViewClicked(p0);
      }
    });
    // This is the last step of bind, so an exception here arrives after every field above has
    // already been assigned.
    view = finder.findRequiredView(source, R.id.fl_cancle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order. The six click listeners stay on
   * their views and still capture target, so call this only after bind has run for the same
   * target.
   */
  @Override public void unbind(T target) {
    target.mainPage = null;
    target.menuView = null;
    target.rl_horcatalog = null;
    target.rvTeachcatalog = null;
    target.tv_auto = null;
    target.tv_manual = null;
    target.tv_open = null;
    target.tv_close = null;
    target.fl_first = null;
    target.fl_second = null;
    target.iv_first = null;
    target.iv_second = null;
    target.tv_cnText = null;
    target.iv_play = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rlDialogGuide = null;
    target.rlDialogpay = null;
    target.tvUnLock = null;
    target.tvCancle = null;
    target.rl_parent = null;
    target.rl_translate = null;
    target.fl_auto = null;
    target.fl_manual = null;
    target.fl_open = null;
    target.fl_close = null;
  }
}
