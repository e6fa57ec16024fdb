/*
 * Binds TextBook entries to cover tiles in a BaseQuickAdapter list. Each tile shows at most one of
 * three badges, chosen from the book's purchase record and the current user's remaining super-VIP
 * unlock count. A tile zooms in when it gains focus and zooms out when it loses focus. Focus
 * events are passed on by adapter position to the select and focus-change listeners. UserManager
 * is read during each bind, so a change to the user appears only after the tile is bound again.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<TextBook, BaseViewHolder> {

    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;

    public BookListAdapter(@Nullable List<TextBook> data) {
        super(R.layout.item_text_book, data);

    }


    public void setOnItemSelectListener(ItemSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }


    public void setOnItemFocusChangeListener(ItemFocusChangeListener itemFocusChangeListener) {
        this.mItemFocusChangeListener = itemFocusChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TextBook item) {
        if(item == null) {
            return;
        }
        final ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        final TextView tvBookName = helper.getView(R.id.tv_book_name);
        final ImageView ivVip = helper.getView(R.id.iv_vip);
        final ImageView ivPurchased = helper.getView(R.id.iv_purchased);
        final ImageView ivVipFreeUnlock = helper.getView(R.id.iv_vip_free_unlock);

        ImageUtils.loadImage(item.getCoverImageUrl(), ivBookCover);
        tvBookName.setText(item.getBookName());

        // The branches are checked in order. A book purchased with unlock method "vip" shows the
        // VIP badge. A book purchased with "pay" or "free" (case-insensitive) shows the purchased
        // badge. An unpurchased super-VIP book shows the free-unlock badge only when a user exists
        // with unlocks left: superVipUnlockTextbookTimes 2 shows it, 0 hides it. Every branch sets
        // all three views because holders are recycled.
        if(item.getRecover() != null && item.getRecover().isPurchased() && "vip".equalsIgnoreCase(item.getRecover().getUnlockMethod())) {
            ivPurchased.setVisibility(View.GONE);
            ivVip.setVisibility(View.VISIBLE);
            ivVipFreeUnlock.setVisibility(View.GONE);
        } else if(item.getRecover() != null && item.getRecover().isPurchased()
                && ("pay".equalsIgnoreCase(item.getRecover().getUnlockMethod()) || "free".equalsIgnoreCase(item.getRecover().getUnlockMethod()))) {
            //单次购买
            ivPurchased.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            ivVipFreeUnlock.setVisibility(View.GONE);
        } else if(item.getRecover() != null && (item.isSuperVip() && !item.getRecover().isPurchased()
                && UserManager.getInstance().getUser() != null
                && UserManager.getInstance().getUser().superVipUnlockTextbookTimes > 0)) {
            //超级VIP免费解锁
            ivVipFreeUnlock.setVisibility(View.VISIBLE);
            ivPurchased.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        } else {
            // Everything else hides all three badges. This includes a null recover and a purchased
            // book whose unlock method is none of "vip", "pay" or "free".
            ivVipFreeUnlock.setVisibility(View.GONE);
            ivPurchased.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        }

        // The tile is made focusable so D-pad navigation can land on it and fire the focus
        // listener below.
        helper.itemView.setFocusable(true);
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    AnimationUtils.startZoomInAnimation(v, 1.2f, 1.2f);

                    if(mSelectListener != null) {
                        // The holder's position is read when the event fires, not captured at
                        // bind, so it follows items inserted or removed since then.
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }
                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                }
                // This listener is told about both focus gain and focus loss. It runs after the
                // zoom starts and, on gain, after the select listener.
                if(mItemFocusChangeListener != null) {
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });

    }

    private boolean isHideVipUnlock;
    /**
     * 判断是否隐藏超级VIP的免费解锁图标
     *
     * @return
     */
    private boolean isHideVipUnlock() {
        UserData userData = UserManager.getInstance().getUser();

        // A true flag returns before any user check. The field starts false.
        if(isHideVipUnlock) return isHideVipUnlock;
        //没有用户信息默认隐藏
        if(userData == null) return true;
        // A user who is not super VIP hides the icon whatever their unlock count.
        if(!userData.superVip) return true;
        if(userData.superVipUnlockTextbookTimes == 0) return true;
        return false;
    }

}
