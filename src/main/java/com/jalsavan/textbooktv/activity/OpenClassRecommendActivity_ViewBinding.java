/*
 * Fills the two view fields of an OpenClassRecommendActivity from its window, failing if either id
 * is missing or has the wrong class. unbind() nulls them again and throws if called twice.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class OpenClassRecommendActivity_ViewBinding implements Unbinder {
  private OpenClassRecommendActivity target;

  @UiThread
  public OpenClassRecommendActivity_ViewBinding(OpenClassRecommendActivity target) {
    // Searches from the decor view, so both views are found wherever they sit in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenClassRecommendActivity_ViewBinding(OpenClassRecommendActivity target, View source) {
    this.target = target;

    target.tv_recommend_name = Utils.findRequiredViewAsType(source, R.id.tv_recommend_name, "field 'tv_recommend_name'", TextView.class);
    target.rv_open_class_recommend = Utils.findRequiredViewAsType(source, R.id.rv_open_class_recommend, "field 'rv_open_class_recommend'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenClassRecommendActivity target = this.target;
    // target doubles as the bound flag; clearing it first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_recommend_name = null;
    target.rv_open_class_recommend = null;
  }
}
