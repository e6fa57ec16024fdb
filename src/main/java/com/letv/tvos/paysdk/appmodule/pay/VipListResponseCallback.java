/*
 * Turns the VIP plan list into pages of a ViewPager for VipChooseActivity. It closes the loading
 * dialog first. An empty or failed reply then shows the activity's second loading dialog.
 * Otherwise the list is cut into chunks of PAGE_SIZE, each chunk is inflated into a page with its
 * own grid adapter, and a PagerAdapter over these prebuilt pages is installed.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.appmodule.pay.adapter.VipGridAdapter;
import com.letv.tvos.paysdk.appmodule.pay.model.VipModel;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.widget.GridViewTV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 会员列表：每页一格网格放入 ViewPager；失败时可重试 */
final class VipListResponseCallback extends RequestHttpCallback<List<VipModel>> {
    /**
     * Plans per page. ROW_SIZE is the count above which the activity is told to use the compact
     * grid.
     */
    private static final int PAGE_SIZE = 6;
    private static final int ROW_SIZE = 3;

    private VipChooseActivity activity;

    VipListResponseCallback(VipChooseActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void responseSuccess(List<VipModel> vips) {
        activity.dismissLoadingDialog();
        if (vips == null || vips.isEmpty()) {
            VipChooseActivity.showLoadingDialog2(activity);
            return;
        }
        // For example, 3 plans keep the normal grid, while 4 switch to the compact one.
        activity.setCompactGrid(vips.size() > ROW_SIZE);
        final List<View> pages = new ArrayList<View>();
        // With 14 plans the starts are 0, 6 and 12, giving pages of 6, 6 and 2 plans; Math.min
        // keeps the last subList inside the list.
        for (int start = 0; start < vips.size(); start += PAGE_SIZE) {
            // Inflated with the pager as parent for its layout params but not attached; the pager
            // adapter attaches it later.
            View page = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "letv_pay_vip_page"), activity.viewPager, false);
            GridViewTV grid = (GridViewTV) page.findViewById(ResUtil.getId(activity, "gridViewTV"));
            // subList is a view backed by vips, so each grid reads from the original list.
            grid.setAdapter(new VipGridAdapter(activity, vips.subList(start, Math.min(start + PAGE_SIZE, vips.size())), activity));
            pages.add(page);
        }
        // Every page is built up front and kept in pages. instantiateItem re-adds the same View
        // objects, and destroyItem only detaches them.
        activity.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page View serves as its own key, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onFailure(int errorcode, String message) {
        activity.dismissLoadingDialog();
        VipChooseActivity.showLoadingDialog2(activity);
    }
}
