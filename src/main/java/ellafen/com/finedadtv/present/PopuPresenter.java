/*
 * Shows book cards with the same focus, click, badge and dimming behaviour as NewBookPresenter.
 * Items can also be supplied through setItems. A non-null list from setItems takes over both the
 * row count and binding from the DefualtListPresenter's own data. setItems refreshes the adapter
 * recorded by setAdapter, so the adapter must be attached first for the change to appear. Saved
 * records always carry "0" as the second argument, whatever isPopu is.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.callback.PicReadItemClick;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.ui.act.VideoAct;
import ellafen.com.finedadtv.view.OpenCardView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.DefualtListPresenter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;
import com.yanzhenjie.nohttp.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最近阅读--新书推荐 fragment适配器
 */
public class PopuPresenter extends DefualtListPresenter {
    private Context mContext;
    private boolean mIsSelect;
    private PicFouceChange picFouceChange;
    private PicReadItemClick itemClick;
    private boolean isPopu;
    /**
     * When true, a click skips the database save and the refresh event but still opens a free or
     * purchased book.
     */
    private boolean isRecent = false;
    /**
     * This field is set only by setAdapter. Until then, setItems stores the list without redrawing
     * anything.
     */
    private GeneralAdapter mAdapter;
    /**
     * While this is null, rows come from the parent's data through super.getItemCount() and
     * getItem().
     */
    private List<BookItemBean> mItems;

    public PopuPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    public void setFouceChangeItem(PicFouceChange picFouceChange, PicReadItemClick itemClick, boolean isPopu) {
        this.picFouceChange = picFouceChange;
        this.itemClick = itemClick;
        this.isPopu = isPopu;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManger(Context context) {
        // The parent's layout manager is returned unchanged.
        RecyclerView.LayoutManager lm = super.getLayoutManger(context);
        return lm;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        // The adapter is only stored here, so later setItems calls can trigger a full redraw.
        mAdapter = adapter;
    }

    public void setItems(List<BookItemBean> items) {
        mItems = items;
        // A full notifyDataSetChanged is sent, so every visible card is rebound with the new list.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, setItems with 5 books gives 5 rows regardless of the parent's data, and
        // setItems(null) falls back to the parent's count.
        return mItems != null ? mItems.size() : super.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picreadhome_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //viewHolder.view 是 onCreateViewHolder 方法里面创建。
        final BookItemBean popuItem = mItems != null ? mItems.get(position) : (BookItemBean) getItem(position);
        OpenCardView cardView = (OpenCardView) viewHolder.view;
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The callback runs before the 300 ms scale animation, on both focus gain and
                // focus loss.
                picFouceChange.syncItemChange(position, hasFocus, isPopu);
                if (hasFocus) {
                    v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test reduces to isFree() || isPurchased(). A paid book that has not been
                // purchased goes to the pay callback.
                if (popuItem.isFree()||(!popuItem.isFree()&&popuItem.isPurchased())) {
                    //存到数据库
                    //判断是不是最近阅读那一调用
                    if (!isRecent) {
                        //点击事件 都要记录到数据库里面
                        List<String> tags = popuItem.getTags();
                        String tag = "";
                        // Only the first tag is stored, and an empty list gives "". getTags() must
                        // not be null.
                        if (tags.size() == 0) {
                            tag = "";
                        } else {
                            tag = tags.get(0) + "";
                        }
                        BookItemBean item = null;

                            // Both leading arguments are fixed at "0" here, whereas
                            // NewBookPresenter passes "1" as the second.
                            item = new BookItemBean("0", "0", //isPopu
                                    popuItem.getId(), popuItem.getPublishingId(), popuItem.getName(), popuItem.getCoverImageUrl(), tag, popuItem.getProductionId());

                        Logger.e("xlee.popuBook.saveBook..." + item);
                        //保存到业务数据库
                        boolean b = BookDBHelper.getInstance().saveBook(item);
                        // RefreshBean(1) is posted only when saveBook returns true, but the launch
                        // below happens regardless.
                        if (b) {
                            EventBus.getDefault().post(new RefreshBean(1));
                        }
                    }
                    // VideoAct receives only the book id and publishing id.
                    Intent intent = new Intent(mContext, VideoAct.class);
                    intent.putExtra("bookId", popuItem.getId());
                    intent.putExtra("publishingId", popuItem.getPublishingId());
                    mContext.startActivity(intent);
                } else {
                    // Books that are not purchased are neither saved nor opened.
                    itemClick.itemClickToPay(position, isPopu);
                }

            }
        });
        TextView tv = (TextView) cardView.findViewById(R.id.title_tv);
        ImageView iv_isFree = (ImageView) cardView.findViewById(R.id.iv_isfree);
        ImageView iv_homebook = (ImageView) cardView.findViewById(R.id.iv_homebook);
        tv.setText(popuItem.getName());
        GlideImgLoader.displayImage(popuItem.getCoverImageUrl(), iv_homebook);
        // The free badge ignores purchase state.
        if (popuItem.isFree()) {
            iv_isFree.setVisibility(View.VISIBLE);
        } else {
            iv_isFree.setVisibility(View.GONE);
        }

        // Alpha follows the flag from the last setSelect call at the time this card was bound.
        if (mIsSelect) {
            cardView.setAlpha(0.5f);
        } else {
            cardView.setAlpha(1.0f);
        }

    }

}
