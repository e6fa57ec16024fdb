/*
 * Shows pages two at a time: each item is a spread with page 2n on the left and page 2n+1 on the
 * right. getView records the last pair it bound in leftIndex and rightIndex, which the getters
 * expose, so those values follow whichever position the list drew last. setData swaps the list and
 * notifies observers so the spreads are rebuilt.
 */
package ellafen.com.finedadtv.view.flip;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.PagesBean;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.view.AudioImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * UI:适配器
 */

public class PageWidgetAdapter extends BaseAdapter {
    private List<PagesBean> mPages;
    private LayoutInflater inflater;
    private Context mContext;

    private int leftIndex = 0;
    private int rightIndex = 1;

    public PageWidgetAdapter(Context context, List<PagesBean> pages) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPages = pages;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setData(List<PagesBean> pages) {
        mPages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 pages give ceil(2.5) = 3 spreads, the last one with only a left page; a
        // null list gives 0.
        return mPages == null ? 0 : (int) (Math.ceil(mPages.size() / 2.0));
    }

    @Override
    public PagesBean getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view carries its holder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        leftIndex = position * 2;
        rightIndex = leftIndex + 1;
        GlideImgLoader.displayImage2(mPages.get(leftIndex).getImageUrl(), holder.iv_left);
        // With 5 pages, position 2 gives left 4 and right 5, which is past the end, so rightUrl is
        // null.
        String rightUrl = rightIndex < mPages.size() ? mPages.get(rightIndex).getImageUrl() : null;
        // A missing or empty right page hides the right image and fills its slot with gray;
        // otherwise the background is cleared, because a recycled view may still carry the gray.
        if (TextUtils.isEmpty(rightUrl)) {//无图片显示
            holder.iv_right.setVisibility(View.GONE);
            holder.rl_right.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        } else {
            holder.iv_right.setVisibility(View.VISIBLE);
            holder.rl_right.setBackground(null);
        }
        GlideImgLoader.displayImage2(rightUrl, holder.iv_right);
        return convertView;
    }

    /**
     * Caches the two image views and their containers for one spread.
     */
    class ViewHolder {
        AudioImageView iv_left;
        AudioImageView iv_right;
        RelativeLayout rl_left;
        RelativeLayout rl_right;

        public ViewHolder(View view) {
            iv_left = (AudioImageView) view.findViewById(R.id.iv_left);
            iv_right = (AudioImageView) view.findViewById(R.id.iv_right);
            rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
            rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        }
    }
}
