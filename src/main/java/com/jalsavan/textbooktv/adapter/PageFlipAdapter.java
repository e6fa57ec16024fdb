/*
 * Feeds a page-flip view with two-page spreads: each adapter position covers pages 2*position and
 * 2*position+1 of the page list. getView loads the left page's image. It then either loads the
 * right page's image or greys out the right half when that page is missing or has no image URL.
 * Each getView call records its spread's page indices in leftIndex and rightIndex, so getLeftIndex
 * and getRightIndex report the spread that was rendered most recently.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Pages;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class PageFlipAdapter extends BaseAdapter {
    /**
     * These start at the first spread, pages 0 and 1, until getView runs.
     */
    private int leftIndex=0;
    private int rightIndex=1;
    private Context mContext;
    private LayoutInflater inflater;
    private List<Pages> mPages;
    public PageFlipAdapter(Context context, List<Pages> pages) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPages=pages;

    }

    public int getLeftIndex(){
        return leftIndex;
    }
    public int getRightIndex(){
        return rightIndex;
    }
    /**
     * Replaces the list and asks the view to rebind; passing null makes getCount return 0.
     */
    public void setData(List<Pages> pages){
        this.mPages=pages;
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        // This is the number of spreads, rounded up: 5 pages give ceil(5/2)=3 spreads, and the
        // last one holds only page 4.
        return mPages==null?0:(int)Math.ceil((double)mPages.size()/2);
    }

    @Override
    public Pages getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Each recycled view is inflated once, and its children are cached in a ViewHolder stored
        // as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_page, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //实现翻书效果时第一张贴图和第二张贴图是同一个position
        leftIndex=2*position;
        rightIndex=leftIndex+1;
        // With 5 pages, position 2 gives left index 4, which is loaded, and right index 5, which
        // is past the end and so is greyed.
        if(leftIndex<=mPages.size()-1){
            ImageUtils.loadImage(mPages.get(leftIndex).imageUrl, holder.iv_left);
        }
        if(rightIndex<=mPages.size()-1){
            // A right page with an empty URL is shown as a grey blank half. Otherwise the
            // background is cleared so that grey from a recycled view does not linger.
            if(TextUtils.isEmpty(mPages.get(rightIndex).imageUrl)){
                holder.iv_right.setVisibility(View.GONE);
                holder.rl_right.setBackgroundColor(mContext.getResources().getColor(R.color.common_grey));
            }else {
                holder.iv_right.setVisibility(View.VISIBLE);
                holder.rl_right.setBackground(null);
            }
            // This still runs for an empty URL, but in that case the image view has just been
            // hidden.
            ImageUtils.loadImage(mPages.get(rightIndex).imageUrl, holder.iv_right);

        }else{
            // With an odd page count the last spread has no right page, so the right half is
            // hidden and greyed.
            holder.iv_right.setVisibility(View.GONE);
            holder.rl_right.setBackgroundColor(mContext.getResources().getColor(R.color.common_grey));


        }

        return convertView;
    }

    /**
     * Caches the containers and image views of both halves of a spread.
     */
    class ViewHolder {
        RelativeLayout rl_left;
        RelativeLayout rl_right;
        ImageView iv_left;
        ImageView iv_right;

        public ViewHolder(View view) {
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
            rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);

        }
    }
}
