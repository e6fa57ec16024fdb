/*
 * Shows book cards from its own mItems list only, since it extends OpenPresenter directly, and
 * reports zero rows until setItems supplies a list. Focus, click, badge and dimming work as in
 * NewBookPresenter. The saved record's second argument is "0" when isPopu is true and "1"
 * otherwise, and covers load through GlideImgLoader.displayImage4. setItems replaces the list and
 * redraws everything. addItems only signals that a batch already appended to that list has arrived
 * at its end.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;
import com.yanzhenjie.nohttp.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最近阅读--新书推荐 fragment适配器
 */
public class PopuPresenter2 extends OpenPresenter {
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
    GeneralAdapter mAdapter;
    /**
     * This holds the size of the last non-empty batch given to addItems and is read only there.
     */
    private int mCurr;
    private List<BookItemBean> mItems;

    public PopuPresenter2(Context mContext) {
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
    public void setAdapter(GeneralAdapter adapter) {
        // The adapter is stored so setItems and addItems can send change notifications. Before
        // this call both methods only update fields.
        mAdapter = adapter;
    }

    public void setItems(List<BookItemBean> items) {
        mItems = items;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void addItems(List<BookItemBean> items) {
        // A null or empty batch returns before touching mCurr or the adapter.
        if (items == null || items.size() == 0) return;
        mCurr = items.size();
        if (mAdapter != null) {
            // The new books must already sit at the end of mItems, and mItems must be non-null.
            // For example, if the list now holds 12 books after 4 were appended, insertion is
            // announced at index 8 with a count of 4.
            mAdapter.notifyItemRangeInserted(mItems.size() - mCurr, mCurr);
        }
    }

    @Override
    public int getItemCount() {
        // Without a list there are no rows, so onBindViewHolder is never asked for an item from a
        // null list.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, so any holder can be rebound to any position.
        return 0; // same view type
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
        final BookItemBean newBookItem = mItems.get(position);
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
                // The test reduces to isFree() || isPurchased(). Unpurchased paid books go to
                // itemClickToPay below.
                if (newBookItem.isFree()||(!newBookItem.isFree()&&newBookItem.isPurchased())) {
                    //存到数据库
                    //判断是不是最近阅读那一调用
                    if (!isRecent) {
                        //点击事件 都要记录到数据库里面
                        List<String> tags = newBookItem.getTags();
                        String tag = "";
                        // Only the first tag is stored, and an empty list gives "". getTags() must
                        // not be null.
                        if (tags.size() == 0) {
                            tag = "";
                        } else {
                            tag = tags.get(0) + "";
                        }
                        BookItemBean item = null;
                        // isPopu true stores "0" as the second argument. false stores "1", the
                        // same value NewBookPresenter always uses.
                        if (isPopu) {
                            item = new BookItemBean("0", "0",
                                    newBookItem.getId(), newBookItem.getPublishingId(), newBookItem.getName(), newBookItem.getCoverImageUrl(), tag, newBookItem.getProductionId());
                        } else {
                            item = new BookItemBean("0", "1",
                                    newBookItem.getId(), newBookItem.getPublishingId(), newBookItem.getName(), newBookItem.getCoverImageUrl(), tag, newBookItem.getProductionId());
                        }
                        Logger.e("xlee.newBook.saveBook..." + item);
                        //保存到业务数据库
                        boolean b = BookDBHelper.getInstance().saveBook(item);
                        // RefreshBean(1) is posted only when saveBook returns true. VideoAct opens
                        // either way.
                        if (b) {
                            EventBus.getDefault().post(new RefreshBean(1));
                        }
                    }
                    Intent intent = new Intent(mContext, VideoAct.class);
                    intent.putExtra("bookId", newBookItem.getId());
                    intent.putExtra("publishingId", newBookItem.getPublishingId());
                    mContext.startActivity(intent);
                } else {
                    // No record is saved and no video opens. The pay callback gets the position
                    // and isPopu.
                    itemClick.itemClickToPay(position, isPopu);
                }

            }
        });
        ImageView iv_isFree = (ImageView) cardView.findViewById(R.id.iv_isfree);
        TextView tv = (TextView) cardView.findViewById(R.id.title_tv);
        ImageView iv_homebook = (ImageView) cardView.findViewById(R.id.iv_homebook);
        tv.setText(newBookItem.getName());
        // The cover goes through displayImage4, unlike the other card presenters, which call
        // displayImage.
        GlideImgLoader.displayImage4(newBookItem.getCoverImageUrl(), iv_homebook);
        //添加免费角标
        if (newBookItem.isFree()) {
            // The free badge ignores purchase state.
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
