/*
 * Looks up eight views of a SearchAct layout by resource id and stores each in the matching field
 * of the target. unbind later sets those same eight fields back to null. bind must run before any
 * of those fields are read. Every view is required, so a layout missing any of these ids fails
 * during bind.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

public class SearchAct$$ViewBinder<T extends ellafen.com.finedadtv.ui.act.SearchAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view under source, then casts it to the field's declared type. The
    // quoted text names the field in any error, which is why the gridView id reports gridViewTV.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.input_tv, "field 'input_tv'");
    target.input_tv = finder.castView(view, R.id.input_tv, "field 'input_tv'");
    view = finder.findRequiredView(source, R.id.yingwen_key_btn, "field 'yingwen_key_btn'");
    target.yingwen_key_btn = finder.castView(view, R.id.yingwen_key_btn, "field 'yingwen_key_btn'");
    view = finder.findRequiredView(source, R.id.num_btn, "field 'num_btn'");
    target.num_btn = finder.castView(view, R.id.num_btn, "field 'num_btn'");
    view = finder.findRequiredView(source, R.id.symbol_btn, "field 'symbol_btn'");
    target.symbol_btn = finder.castView(view, R.id.symbol_btn, "field 'symbol_btn'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridViewTV'");
    target.gridViewTV = finder.castView(view, R.id.gridView, "field 'gridViewTV'");
    view = finder.findRequiredView(source, R.id.tv_search_desc, "field 'tv_search_desc'");
    target.tv_search_desc = finder.castView(view, R.id.tv_search_desc, "field 'tv_search_desc'");
    view = finder.findRequiredView(source, R.id.skbContainer, "field 'skbContainer'");
    target.skbContainer = finder.castView(view, R.id.skbContainer, "field 'skbContainer'");
  }

  @Override public void unbind(T target) {
    // Clears the same eight fields that bind set, so no view reference outlives the binding.
    target.ll_search = null;
    target.input_tv = null;
    target.yingwen_key_btn = null;
    target.num_btn = null;
    target.symbol_btn = null;
    target.gridViewTV = null;
    target.tv_search_desc = null;
    target.skbContainer = null;
  }
}
