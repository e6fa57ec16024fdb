/*
 * Looks up the views a PicBReadHomeAct needs by id and assigns each to its field after a
 * type-checked cast. It also wires ll_allversion, ll_recentread and tv_menu_search to the
 * activity's single onViewClicked handler. Lookups run in order and stop at the first missing id
 * with an exception that names the field. unbind later sets the same fields back to null.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets the binder write PicBReadHomeAct fields directly, so those fields must not
 * be private; a subclass of the activity is accepted too.
 */
public class PicBReadHomeAct$$ViewBinder<T extends PicBReadHomeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tags_rv here and tags_gv at the end are separate ids with separate fields, and both must be
    // present or bind throws.
    view = finder.findRequiredView(source, R.id.tags_rv, "field 'tagsRv'");
    target.tagsRv = finder.castView(view, R.id.tags_rv, "field 'tagsRv'");
    view = finder.findRequiredView(source, R.id.popu_rv, "field 'popuRv'");
    target.popuRv = finder.castView(view, R.id.popu_rv, "field 'popuRv'");
    view = finder.findRequiredView(source, R.id.newbook_rv, "field 'newBookRv'");
    target.newBookRv = finder.castView(view, R.id.newbook_rv, "field 'newBookRv'");
    // Ids and field names need not match, as with btn_populeft stored in popuLeft; the quoted
    // description always repeats the field name, so error messages point at the activity's
    // declaration.
    view = finder.findRequiredView(source, R.id.btn_populeft, "field 'popuLeft'");
    target.popuLeft = finder.castView(view, R.id.btn_populeft, "field 'popuLeft'");
    view = finder.findRequiredView(source, R.id.btn_popuright, "field 'popuRight'");
    target.popuRight = finder.castView(view, R.id.btn_popuright, "field 'popuRight'");
    view = finder.findRequiredView(source, R.id.btn_newleft, "field 'newLeft'");
    target.newLeft = finder.castView(view, R.id.btn_newleft, "field 'newLeft'");
    view = finder.findRequiredView(source, R.id.btn_newright, "field 'newRight'");
    target.newRight = finder.castView(view, R.id.btn_newright, "field 'newRight'");
    view = finder.findRequiredView(source, R.id.tv_newBookCount, "field 'tv_newBookCount'");
    target.tv_newBookCount = finder.castView(view, R.id.tv_newBookCount, "field 'tv_newBookCount'");
    view = finder.findRequiredView(source, R.id.tv_popuCount, "field 'tv_popuCount'");
    target.tv_popuCount = finder.castView(view, R.id.tv_popuCount, "field 'tv_popuCount'");
    view = finder.findRequiredView(source, R.id.rl_picread_home, "field 'rl_picread_home'");
    target.rl_picread_home = finder.castView(view, R.id.rl_picread_home, "field 'rl_picread_home'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
    // The field is cast before the listener is attached, so a view of the wrong type fails before
    // any click handling is set up for it.
    view = finder.findRequiredView(source, R.id.ll_allversion, "field 'll_allversion' and method 'onViewClicked'");
    target.ll_allversion = finder.castView(view, R.id.ll_allversion, "field 'll_allversion'");
    // The debouncing listener drops a second click that arrives before its reset runs on the main
    // thread, so a double press triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // ll_allversion, ll_recentread and tv_menu_search all forward to this same method with the
        // clicked view, so onViewClicked must branch on that view to tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recentread, "field 'll_recentread' and method 'onViewClicked'");
    target.ll_recentread = finder.castView(view, R.id.ll_recentread, "field 'll_recentread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recent, "field 'll_recent'");
    target.ll_recent = finder.castView(view, R.id.ll_recent, "field 'll_recent'");
    view = finder.findRequiredView(source, R.id.gv_recentRead, "field 'gv_recentRead'");
    target.gv_recentRead = finder.castView(view, R.id.gv_recentRead, "field 'gv_recentRead'");
    view = finder.findRequiredView(source, R.id.tv_recentread, "field 'tv_recentread'");
    target.tv_recentread = finder.castView(view, R.id.tv_recentread, "field 'tv_recentread'");
    view = finder.findRequiredView(source, R.id.tv_allversion, "field 'tv_allversion'");
    target.tv_allversion = finder.castView(view, R.id.tv_allversion, "field 'tv_allversion'");
    view = finder.findRequiredView(source, R.id.tv_menu_search, "field 'tv_menu_search' and method 'onViewClicked'");
    target.tv_menu_search = finder.castView(view, R.id.tv_menu_search, "field 'tv_menu_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup; if tags_gv is missing, every earlier field is already set but bind
    // still throws.
    view = finder.findRequiredView(source, R.id.tags_gv, "field 'tags_gv'");
    target.tags_gv = finder.castView(view, R.id.tags_gv, "field 'tags_gv'");
  }

  /**
   * Nulls each field that bind set, in the same order; the three click listeners stay on their
   * views and keep referencing target.
   */
  @Override public void unbind(T target) {
    target.tagsRv = null;
    target.popuRv = null;
    target.newBookRv = null;
    target.popuLeft = null;
    target.popuRight = null;
    target.newLeft = null;
    target.newRight = null;
    target.tv_newBookCount = null;
    target.tv_popuCount = null;
    target.rl_picread_home = null;
    target.ll_all = null;
    target.ll_allversion = null;
    target.ll_recentread = null;
    target.ll_recent = null;
    target.gv_recentRead = null;
    target.tv_recentread = null;
    target.tv_allversion = null;
    target.tv_menu_search = null;
    target.tags_gv = null;
  }
}
