/*
 * Finds each required child view of a BookListActivity under a root view and stores it,
 * type-checked, in the activity's fields. Only the iv_menu_search view gets a debounced click
 * listener, which calls the activity's onClick with no arguments. That view is also kept here so
 * unbind can detach the listener. Construct it on the UI thread once the layout is inflated, and
 * unbind at most once.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.belnevia.base.view.widget.IdentityImageView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class BookListActivity_ViewBinding implements Unbinder {
    /**
     * The activity is held until unbind; a null value means the bindings are already cleared.
     */
    private BookListActivity target;

    /**
     * This is the only view with a listener in this binding, kept so unbind can clear it.
     */
    private View view2131230908;

    @UiThread
    public BookListActivity_ViewBinding(BookListActivity target) {
        // Uses the decor view as the search root, so setContentView must run before this
        // constructor, or a required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookListActivity_ViewBinding(final BookListActivity target, View source) {
        this.target = target;

        View view;
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", IdentityImageView.class);
        // Found as a plain View first, so the same reference can be stored for unbinding and cast
        // separately for the field.
        view = Utils.findRequiredView(source, R.id.iv_menu_search, "field 'iv_menu_search' and method 'onClick'");
        // The cast throws unless the view with this id is a TextView or a subclass of it.
        target.iv_menu_search = Utils.castView(view, R.id.iv_menu_search, "field 'iv_menu_search'", TextView.class);
        view2131230908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick takes no parameter, so the clicked view p0 is discarded; this works
                // because only one view is wired to it.
                target.onClick();
            }
        });
        target.left_menu_rv = Utils.findRequiredViewAsType(source, R.id.left_menu_rv, "field 'left_menu_rv'", RecyclerViewTV.class);
        target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
        target.tags_rv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tags_rv'", RecyclerViewTV.class);
        target.tv_en_count = Utils.findRequiredViewAsType(source, R.id.tv_en_count, "field 'tv_en_count'", TextView.class);
        target.btn_en_left = Utils.findRequiredViewAsType(source, R.id.btn_en_left, "field 'btn_en_left'", Button.class);
        target.en_rv = Utils.findRequiredViewAsType(source, R.id.en_rv, "field 'en_rv'", TvRecyclerView.class);
        target.btn_en_right = Utils.findRequiredViewAsType(source, R.id.btn_en_right, "field 'btn_en_right'", Button.class);
        target.ll_en_layout = Utils.findRequiredViewAsType(source, R.id.ll_en_layout, "field 'll_en_layout'", LinearLayout.class);
        target.tv_cn_count = Utils.findRequiredViewAsType(source, R.id.tv_cn_count, "field 'tv_cn_count'", TextView.class);
        target.btn_cn_left = Utils.findRequiredViewAsType(source, R.id.btn_cn_left, "field 'btn_cn_left'", Button.class);
        target.cn_rv = Utils.findRequiredViewAsType(source, R.id.cn_rv, "field 'cn_rv'", TvRecyclerView.class);
        target.btn_cn_right = Utils.findRequiredViewAsType(source, R.id.btn_cn_right, "field 'btn_cn_right'", Button.class);
        target.ll_cn_layout = Utils.findRequiredViewAsType(source, R.id.ll_cn_layout, "field 'll_cn_layout'", LinearLayout.class);
        target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
        target.rl_book_home = Utils.findRequiredViewAsType(source, R.id.rl_book_home, "field 'rl_book_home'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookListActivity target = this.target;
        // A repeated unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_avatar = null;
        target.iv_menu_search = null;
        target.left_menu_rv = null;
        target.ll_left = null;
        target.tags_rv = null;
        target.tv_en_count = null;
        target.btn_en_left = null;
        target.en_rv = null;
        target.btn_en_right = null;
        target.ll_en_layout = null;
        target.tv_cn_count = null;
        target.btn_cn_left = null;
        target.cn_rv = null;
        target.btn_cn_right = null;
        target.ll_cn_layout = null;
        target.ll_all = null;
        target.rl_book_home = null;

        // Removing the listener drops the anonymous object that captured target, which ends the
        // view's reference to the activity.
        view2131230908.setOnClickListener(null);
        view2131230908 = null;
    }
}
