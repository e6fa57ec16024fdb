/*
 * Attaches the views of a VideoCourseListAct layout to the activity's fields and detaches them
 * again. bind finds each view by resource id in source, casts it to the field's type and stores it
 * on the target. Three of the views, ll_allversion, ll_recentread and tv_menu_search, also get a
 * debouncing click listener that forwards to the target's onViewClicked. unbind nulls the same
 * fields, so the views can no longer be reached through the target.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by VideoCourseListAct, so the binder can write the target's fields directly;
 * castView infers its return type from the field being assigned.
 */
public class VideoCourseListAct$$ViewBinder<T extends VideoCourseListAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, with the description string in its message, if the id is missing from
   * source, and castView throws if the view is not of the field's type; a single layout mismatch
   * therefore stops bind part-way, leaving only the earlier fields set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for the three views that need both a field and a click listener, so each of
    // them is looked up only once.
    View view;
    target.tagsRv = finder.castView(finder.findRequiredView(source, R.id.tags_rv, "field 'tagsRv'"), R.id.tags_rv, "field 'tagsRv'");
    target.popuRv = finder.castView(finder.findRequiredView(source, R.id.popu_rv, "field 'popuRv'"), R.id.popu_rv, "field 'popuRv'");
    target.newBookRv = finder.castView(finder.findRequiredView(source, R.id.newbook_rv, "field 'newBookRv'"), R.id.newbook_rv, "field 'newBookRv'");
    target.popuLeft = finder.castView(finder.findRequiredView(source, R.id.btn_populeft, "field 'popuLeft'"), R.id.btn_populeft, "field 'popuLeft'");
    target.popuRight = finder.castView(finder.findRequiredView(source, R.id.btn_popuright, "field 'popuRight'"), R.id.btn_popuright, "field 'popuRight'");
    target.newLeft = finder.castView(finder.findRequiredView(source, R.id.btn_newleft, "field 'newLeft'"), R.id.btn_newleft, "field 'newLeft'");
    target.newRight = finder.castView(finder.findRequiredView(source, R.id.btn_newright, "field 'newRight'"), R.id.btn_newright, "field 'newRight'");
    target.tv_newBookCount = finder.castView(finder.findRequiredView(source, R.id.tv_newBookCount, "field 'tv_newBookCount'"), R.id.tv_newBookCount, "field 'tv_newBookCount'");
    target.tv_popuCount = finder.castView(finder.findRequiredView(source, R.id.tv_popuCount, "field 'tv_popuCount'"), R.id.tv_popuCount, "field 'tv_popuCount'");
    target.rl_picread_home = finder.castView(finder.findRequiredView(source, R.id.rl_picread_home, "field 'rl_picread_home'"), R.id.rl_picread_home, "field 'rl_picread_home'");
    target.ll_all = finder.castView(finder.findRequiredView(source, R.id.ll_all, "field 'll_all'"), R.id.ll_all, "field 'll_all'");
    // The description names both the field and the method, so a missing view also reports that the
    // click handler could not be attached.
    view = finder.findRequiredView(source, R.id.ll_allversion, "field 'll_allversion' and method 'onViewClicked'");
    target.ll_allversion = finder.castView(view, R.id.ll_allversion, "field 'll_allversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // All three listeners forward to the same onViewClicked, so the view passed in is the only
        // thing that shows which of them was clicked.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recentread, "field 'll_recentread' and method 'onViewClicked'");
    target.ll_recentread = finder.castView(view, R.id.ll_recentread, "field 'll_recentread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_recent = finder.castView(finder.findRequiredView(source, R.id.ll_recent, "field 'll_recent'"), R.id.ll_recent, "field 'll_recent'");
    target.gv_recentRead = finder.castView(finder.findRequiredView(source, R.id.gv_recentRead, "field 'gv_recentRead'"), R.id.gv_recentRead, "field 'gv_recentRead'");
    target.tv_recentread = finder.castView(finder.findRequiredView(source, R.id.tv_recentread, "field 'tv_recentread'"), R.id.tv_recentread, "field 'tv_recentread'");
    target.tv_allversion = finder.castView(finder.findRequiredView(source, R.id.tv_allversion, "field 'tv_allversion'"), R.id.tv_allversion, "field 'tv_allversion'");
    view = finder.findRequiredView(source, R.id.tv_menu_search, "field 'tv_menu_search' and method 'onViewClicked'");
    target.tv_menu_search = finder.castView(view, R.id.tv_menu_search, "field 'tv_menu_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tags_gv = finder.castView(finder.findRequiredView(source, R.id.tags_gv, "field 'tags_gv'"), R.id.tags_gv, "field 'tags_gv'");
  }

  /**
   * Nulls each of the nineteen fields that bind assigns; the click listeners set in bind stay
   * attached to the views themselves.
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
