/*
 * Builds the home screen as a vertical list of sections. Each HomeItemData is drawn by one of
 * three layouts chosen by its view type: a three-slot navigation row, a three-column grid or a
 * horizontal list. Grid and list sections get a nested adapter over the section's courses. Their
 * clicks return through HomeAdapterClickListener as the section's position plus the position
 * inside the section. Navigation slots are bound directly, zoom on focus, and report slot index 0,
 * 1 or 2. Focus landing on a navigation row is moved to its left slot.
 */
package com.jalsavan.textbooktv.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.HomeItemCourse;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.belnevia.base.listener.ImageAutoLoadScrollListener;
import com.belnevia.base.utils.ImageUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

public class HomeCellAdapter extends BaseMultiItemQuickAdapter<HomeItemData, BaseViewHolder> {

    /**
     * One callback serves all three section kinds. It is read when a click happens, so it may be
     * set after binding.
     */
    private HomeAdapterClickListener listener;

    public HomeCellAdapter(List<HomeItemData> data) {
        // View types are keyed by the hashCode of each type string. The item type each
        // HomeItemData reports must equal one of these hashes for its layout to be used.
        super(data);
        //navigation_3_A_TV 三个一排居中
        addItemType("navigation_3_A_TV".hashCode(), R.layout.item_home_navigation);
        //grid_B_openClass_TV 三个一排
        addItemType("grid_B_openClass_TV".hashCode(), R.layout.item_home_grid);

        //list_A_openClass_TV 横向列表
        addItemType("list_A_openClass_TV".hashCode(), R.layout.item_home_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeItemData item) {
        // A holder whose type matches none of the three hashes is left unbound.
        if (helper.getItemViewType() == "navigation_3_A_TV".hashCode()) { //三个一排居中
            bindNavigateData(helper, item);
        } else if (helper.getItemViewType() == "grid_B_openClass_TV".hashCode()) { //三个一排
            bindGridData(helper, item);
        } else if (helper.getItemViewType() == "list_A_openClass_TV".hashCode()) { //横向列表
            bindListData(helper, item);
        }
    }

    private void bindListData(final BaseViewHolder helper, HomeItemData item) {
        if (item == null || item.list == null) {
            return;
        }

        final TextView tvCellName = helper.getView(R.id.tv_cell_name);
        final TvRecyclerView rvList = helper.getView(R.id.rv_list);
        rvList.addOnScrollListener(new ImageAutoLoadScrollListener(mContext));
        rvList.setSelectedItemAtCentered(true);

        // An empty or null name hides the header with GONE, so it takes no space.
        if (TextUtils.isEmpty(item.name)) {
            tvCellName.setVisibility(View.GONE);
        } else {
            tvCellName.setVisibility(View.VISIBLE);
            tvCellName.setText(item.name);
        }

        /** 只需要3个item，为展示最后一个缩略的item，需要添加一个占位的空的item */
        if (item.list.size() > 3 && !TextUtils.isEmpty(item.list.get(item.list.size() - 1).type)) {
            // The blank course is appended to the section's own list, so the data object is
            // changed in place. It is added only when there are more than three entries and the
            // last one has a non-empty type: four typed courses become five entries. A rebind
            // appends again only if the last entry's type is still non-empty.
            item.list.add(new HomeItemCourse());
        }

        // A fresh nested adapter is created on each bind of the section.
        final HomeListAdapter adapter = new HomeListAdapter(item.list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (HomeCellAdapter.this.listener != null) {
                    // The section position is read from the outer holder at click time. The inner
                    // position comes from the nested adapter.
                    HomeCellAdapter.this.listener.onListItemClick(helper.getAdapterPosition(), position);
                }
            }
        });
    }

    private void bindGridData(final BaseViewHolder helper, final HomeItemData item) {
        if (item == null || item.list == null) {
            return;
        }

        TextView tvCellName = helper.getView(R.id.tv_cell_name);
        TvRecyclerView rvGrid = helper.getView(R.id.rv_grid);
        // The column count is fixed at three, so five courses fill one full row and two cells of
        // the next.
        rvGrid.setLayoutManager(new V7GridLayoutManager(mContext, 3));
        HomeGridAdapter adapter = new HomeGridAdapter(item.list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (HomeCellAdapter.this.listener != null) {
                    HomeCellAdapter.this.listener.onGridItemClick(helper.getAdapterPosition(), position);
                }
            }
        });
        rvGrid.setAdapter(adapter);
    }

    private void bindNavigateData(final BaseViewHolder helper, HomeItemData item) {
        if (item == null || item.list == null) {
            return;
        }
        final FrameLayout fl_left = helper.getView(R.id.fl_left);
        ImageView ivLeft = helper.getView(R.id.iv_left);
        final FrameLayout fl_center = helper.getView(R.id.fl_center);
        ImageView ivCenter = helper.getView(R.id.iv_center);
        final FrameLayout fl_right = helper.getView(R.id.fl_right);
        ImageView ivRight = helper.getView(R.id.iv_right);

        // A slot is bound only if the list has an entry for it. With two entries the right slot
        // gets no image, click or focus listener from this bind.
        if (item.list.size() > 0) {
            // The corner radius is the w_5 dimension truncated to an int.
            ImageUtils.loadCornerImage(item.list.get(0).bgUrl, ivLeft, (int) mContext.getResources().getDimension(R.dimen.w_5));
            fl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeCellAdapter.this.listener != null) {
                        // The clicked slot view is passed along with the section position and the
                        // fixed slot index.
                        HomeCellAdapter.this.listener.onNavigationItemClick(fl_left, helper.getAdapterPosition(), 0);
                    }
                }
            });
            setOnFocusChangeListener(fl_left);
        }

        if (item.list.size() > 1) {
            ImageUtils.loadCornerImage(item.list.get(1).bgUrl, ivCenter, (int) mContext.getResources().getDimension(R.dimen.w_5));
            fl_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeCellAdapter.this.listener != null) {
                        HomeCellAdapter.this.listener.onNavigationItemClick(fl_center, helper.getAdapterPosition(), 1);
                    }
                }
            });
            setOnFocusChangeListener(fl_center);
        }

        if (item.list.size() > 2) {
            ImageUtils.loadCornerImage(item.list.get(2).bgUrl, ivRight, (int) mContext.getResources().getDimension(R.dimen.w_5));
            fl_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeCellAdapter.this.listener != null) {
                        HomeCellAdapter.this.listener.onNavigationItemClick(fl_right, helper.getAdapterPosition(), 2);
                    }
                }
            });
            setOnFocusChangeListener(fl_right);
        }

        //focus到左边
        helper.itemView.setFocusable(true);
        // The row itself is focusable so navigation can reach it. When it gains focus, it requests
        // focus for the left slot, so entering a navigation row moves to the first item.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    fl_left.requestFocus();
                }
            }
        });

    }

    /**
     * Attaches this adapter's own zoom, which scales less than the AnimationUtils zoom used
     * elsewhere.
     */
    private void setOnFocusChangeListener(final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HomeCellAdapter.this.startZoomInAnimation(view);
                } else {
                    HomeCellAdapter.this.startZoomOutAnimation(view);
                }
            }
        });
    }

    /**
     * 放大的动画
     *
     * @param view
     */
    public void startZoomInAnimation(View view) {
        // On API 21 and up, the view is raised with translationZ and the animator's default
        // duration. Below 21, bringToFront reorders the view within its parent so the enlarged
        // view draws above its siblings, over 300 ms. Scaling is 1.1 horizontally and 1.05
        // vertically.
        if (Build.VERSION.SDK_INT >= 21) {      //  如果SDK版本大于等于21，则调用系统函数
            view.animate().scaleX(1.1f).scaleY(1.05f).translationZ(1).start();
        } else {
            view.bringToFront();        //  将当前的item前置，防止被其它控件遮挡
            view.animate().setDuration(300).scaleX(1.1f).scaleY(1.05f).start();
        }
    }

    /**
     * 缩小的动画
     *
     * @param view
     */
    public void startZoomOutAnimation(View view) {
        // Restores scale 1 and, on API 21 and up, elevation 0. Below 21, the view keeps the front
        // position bringToFront gave it.
        if (Build.VERSION.SDK_INT >= 21) {
            view.animate().scaleX(1f).scaleY(1f).translationZ(0).start();
        } else {
            view.animate().setDuration(300).scaleX(1f).scaleY(1f).start();
        }
    }

    public void setHomeAdapterClickListener(HomeAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Only delegates to the base class.
        return super.getItemId(position);
    }

    /**
     * parentPosition is the section's adapter position. itemPosition is the index within that
     * section, which is slot 0, 1 or 2 for navigation rows.
     */
    public interface HomeAdapterClickListener {
        void onListItemClick(int parentPosition, int itemPosition);

        void onNavigationItemClick(View view, int parentPosition, int itemPosition);

        void onGridItemClick(int parentPosition, int itemPosition);
    }

}
