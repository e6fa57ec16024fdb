/*
 * Sets BookSearchActivity's bound fields to the views with matching ids under a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * that root, so the activity's layout must already be set. Each lookup fails if a view is missing
 * or has the wrong type. unbind works once, and a second call throws IllegalStateException.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

public class BookSearchActivity_ViewBinding implements Unbinder {
  private BookSearchActivity target;

  @UiThread
  public BookSearchActivity_ViewBinding(BookSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the id under source and casts the view; the quoted
   * field name appears in the error message when the lookup fails.
   */
  @UiThread
  public BookSearchActivity_ViewBinding(BookSearchActivity target, View source) {
    this.target = target;

    target.input_tv = Utils.findRequiredViewAsType(source, R.id.input_tv, "field 'input_tv'", TextView.class);
    target.skbContainer = Utils.findRequiredViewAsType(source, R.id.skbContainer, "field 'skbContainer'", SkbContainer.class);
    target.english_key_btn = Utils.findRequiredViewAsType(source, R.id.english_key_btn, "field 'english_key_btn'", Button.class);
    target.num_btn = Utils.findRequiredViewAsType(source, R.id.num_btn, "field 'num_btn'", Button.class);
    target.symbol_btn = Utils.findRequiredViewAsType(source, R.id.symbol_btn, "field 'symbol_btn'", Button.class);
    target.ll_skb = Utils.findRequiredViewAsType(source, R.id.ll_skb, "field 'll_skb'", LinearLayout.class);
    target.tv_search_desc = Utils.findRequiredViewAsType(source, R.id.tv_search_desc, "field 'tv_search_desc'", TextView.class);
    target.grid_search = Utils.findRequiredViewAsType(source, R.id.grid_search, "field 'grid_search'", RecyclerViewTV.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSearchActivity target = this.target;
    // target also serves as the bound flag, and nulling it first makes any repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_tv = null;
    target.skbContainer = null;
    target.english_key_btn = null;
    target.num_btn = null;
    target.symbol_btn = null;
    target.ll_skb = null;
    target.tv_search_desc = null;
    target.grid_search = null;
    target.ll_search = null;
  }
}
