/*
 * Binds the views of a synced-teaching home screen to fields of its activity and sends clicks on
 * nine of them to one handler. bind finds each view by resource id inside source through the
 * Finder, casts it to the field's declared type, and stores it on target. For tv_enCount,
 * tv_menu_search, ll_all and ll_grade1 to ll_grade6 it also sets a debouncing click listener that
 * calls target.onViewClicked. unbind sets the same 28 fields back to null, so it belongs after
 * bind, once the views are no longer used.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound T extends SyncTeachHomeAct, so the same binder also fills these fields on any subclass
 * of that activity.
 */
public class SyncTeachHomeAct$$ViewBinder<T extends SyncTeachHomeAct> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, such as the activity or a root view, so bind must run
   * after that layout has been inflated or set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused only for views that need both a field and a listener, so the single lookup result can
    // serve both.
    View view;
    // The quoted text names the field in the error that findRequiredView or castView throws when
    // the id is absent or the view has the wrong type.
    target.leftRv = finder.castView(finder.findRequiredView(source, R.id.left_menu_rv, "field 'leftRv'"), R.id.left_menu_rv, "field 'leftRv'");
    target.en_rv = finder.castView(finder.findRequiredView(source, R.id.en_rv, "field 'en_rv'"), R.id.en_rv, "field 'en_rv'");
    target.cn_rv = finder.castView(finder.findRequiredView(source, R.id.cn_rv, "field 'cn_rv'"), R.id.cn_rv, "field 'cn_rv'");
    target.enLeft = finder.castView(finder.findRequiredView(source, R.id.btn_enleft, "field 'enLeft'"), R.id.btn_enleft, "field 'enLeft'");
    target.enRight = finder.castView(finder.findRequiredView(source, R.id.btn_enright, "field 'enRight'"), R.id.btn_enright, "field 'enRight'");
    target.cnLeft = finder.castView(finder.findRequiredView(source, R.id.btn_cnleft, "field 'cnLeft'"), R.id.btn_cnleft, "field 'cnLeft'");
    target.cnRight = finder.castView(finder.findRequiredView(source, R.id.btn_cnright, "field 'cnRight'"), R.id.btn_cnright, "field 'cnRight'");
    target.tv_cnCount = finder.castView(finder.findRequiredView(source, R.id.tv_cnCount, "field 'tv_cnCount'"), R.id.tv_cnCount, "field 'tv_cnCount'");
    // The description mentions both the field and the method, because a missing view here breaks
    // the field and the click handler at once.
    view = finder.findRequiredView(source, R.id.tv_enCount, "field 'tv_enCount' and method 'onViewClicked'");
    target.tv_enCount = finder.castView(view, R.id.tv_enCount, "field 'tv_enCount'");
    // DebouncingOnClickListener suppresses a click that arrives too soon after another, so rapid
    // repeated presses do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so the anonymous listener can capture it; onViewClicked receives the
        // clicked view and has to branch on that view's id, because all nine listeners call the
        // same method.
        target.onViewClicked(clicked);
      }
    });
    target.ll_cnlayout = finder.castView(finder.findRequiredView(source, R.id.ll_cnlayout, "field 'll_cnlayout'"), R.id.ll_cnlayout, "field 'll_cnlayout'");
    target.ll_enlayout = finder.castView(finder.findRequiredView(source, R.id.ll_enlayout, "field 'll_enlayout'"), R.id.ll_enlayout, "field 'll_enlayout'");
    target.rl_sync_home = finder.castView(finder.findRequiredView(source, R.id.rl_sync_home, "field 'rl_sync_home'"), R.id.rl_sync_home, "field 'rl_sync_home'");
    view = finder.findRequiredView(source, R.id.tv_menu_search, "field 'tv_menu_search' and method 'onViewClicked'");
    target.tv_menu_search = finder.castView(view, R.id.tv_menu_search, "field 'tv_menu_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gv_recentRead = finder.castView(finder.findRequiredView(source, R.id.gv_recentRead, "field 'gv_recentRead'"), R.id.gv_recentRead, "field 'gv_recentRead'");
    // ll_all and the six grade layouts below follow the same pattern, so each grade entry and the
    // all entry send clicks to the same handler.
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onViewClicked'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade1, "field 'll_grade1' and method 'onViewClicked'");
    target.ll_grade1 = finder.castView(view, R.id.ll_grade1, "field 'll_grade1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade2, "field 'll_grade2' and method 'onViewClicked'");
    target.ll_grade2 = finder.castView(view, R.id.ll_grade2, "field 'll_grade2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade3, "field 'll_grade3' and method 'onViewClicked'");
    target.ll_grade3 = finder.castView(view, R.id.ll_grade3, "field 'll_grade3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade4, "field 'll_grade4' and method 'onViewClicked'");
    target.ll_grade4 = finder.castView(view, R.id.ll_grade4, "field 'll_grade4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade5, "field 'll_grade5' and method 'onViewClicked'");
    target.ll_grade5 = finder.castView(view, R.id.ll_grade5, "field 'll_grade5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grade6, "field 'll_grade6' and method 'onViewClicked'");
    target.ll_grade6 = finder.castView(view, R.id.ll_grade6, "field 'll_grade6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The grade text views get fields only and no listener, so clicking one of them does not call
    // onViewClicked through this binder.
    target.tv_allgrade = finder.castView(finder.findRequiredView(source, R.id.tv_allgrade, "field 'tv_allgrade'"), R.id.tv_allgrade, "field 'tv_allgrade'");
    target.tv_grade1 = finder.castView(finder.findRequiredView(source, R.id.tv_grade1, "field 'tv_grade1'"), R.id.tv_grade1, "field 'tv_grade1'");
    target.tv_grade2 = finder.castView(finder.findRequiredView(source, R.id.tv_grade2, "field 'tv_grade2'"), R.id.tv_grade2, "field 'tv_grade2'");
    target.tv_grade3 = finder.castView(finder.findRequiredView(source, R.id.tv_grade3, "field 'tv_grade3'"), R.id.tv_grade3, "field 'tv_grade3'");
    target.tv_grade4 = finder.castView(finder.findRequiredView(source, R.id.tv_grade4, "field 'tv_grade4'"), R.id.tv_grade4, "field 'tv_grade4'");
    target.tv_grade5 = finder.castView(finder.findRequiredView(source, R.id.tv_grade5, "field 'tv_grade5'"), R.id.tv_grade5, "field 'tv_grade5'");
    target.tv_grade6 = finder.castView(finder.findRequiredView(source, R.id.tv_grade6, "field 'tv_grade6'"), R.id.tv_grade6, "field 'tv_grade6'");
  }

  /**
   * Releases the view references held by target so the activity no longer keeps the views alive;
   * reading any of these fields after this returns null.
   */
  @Override public void unbind(T target) {
    target.leftRv = null;
    target.en_rv = null;
    target.cn_rv = null;
    target.enLeft = null;
    target.enRight = null;
    target.cnLeft = null;
    target.cnRight = null;
    target.tv_cnCount = null;
    target.tv_enCount = null;
    target.ll_cnlayout = null;
    target.ll_enlayout = null;
    target.rl_sync_home = null;
    target.tv_menu_search = null;
    target.gv_recentRead = null;
    target.ll_all = null;
    target.ll_grade1 = null;
    target.ll_grade2 = null;
    target.ll_grade3 = null;
    target.ll_grade4 = null;
    target.ll_grade5 = null;
    target.ll_grade6 = null;
    target.tv_allgrade = null;
    target.tv_grade1 = null;
    target.tv_grade2 = null;
    target.tv_grade3 = null;
    target.tv_grade4 = null;
    target.tv_grade5 = null;
    // unbind clears fields only and leaves the click listeners on the views, so any view that
    // still receives a click would call onViewClicked on target.
    target.tv_grade6 = null;
  }
}
