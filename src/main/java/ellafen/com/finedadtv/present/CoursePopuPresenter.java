/*
 * Binds video course cards from a Course list that this presenter keeps itself, using the same
 * video card layout, and shows each course's name and cover. When a card gains or loses focus, it
 * is scaled and its index and the isPopu flag are reported to PicFouceChange. A click first
 * records the course through BookDBHelper unless recent mode is on, posting a RefreshBean on
 * EventBus after a successful save, and then starts VideoCourseDetailAct. List changes reach the
 * screen only through the adapter stored by setAdapter. setFouceChangeItem has to run before any
 * card gains focus.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.bean.openclass.Course;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.callback.PicReadItemClick;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.ui.act.VideoCourseDetailAct;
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
 * Extends the list presenter base but answers getItemCount and binding from its own mItems, not
 * from the base's items.
 */
public class CoursePopuPresenter extends DefualtListPresenter {
    GeneralAdapter mAdapter;
    private Context mContext;
    private boolean mIsSelect; //是否选中
    private PicFouceChange picFouceChange;
    private PicReadItemClick itemClick;
    private List<Course> mItems;
    /**
     * Set to the size of the most recent non-empty batch given to addItems.
     */
    private int mCurr;
    private boolean isPopu;
    /**
     * When set, a click skips the save and only opens the detail screen.
     */
    private boolean isRecent = false;

    public CoursePopuPresenter(Context context) {
        mContext = context;
    }

    public void setRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public void setFouceChangeItem(PicFouceChange picFouceChange, PicReadItemClick itemClick, boolean isPopu) {
        this.picFouceChange = picFouceChange;
        this.itemClick = itemClick;
        this.isPopu = isPopu;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Swaps in a new list and asks the adapter to refresh every row. A null list gives zero rows.
     */
    public void setItems(List<Course> items) {
        this.mItems = items;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes nothing but the adapter's view of the data. The new rows are taken as the last
     * items.size() entries of mItems, so the caller must add them to that list first. For example,
     * 20 items held and a batch of 5 reports indexes 15 to 19. A null or empty batch returns at
     * once.
     */
    public void addItems(List<Course> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        mCurr = items.size();
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(mItems.size() - mCurr, mCurr);
        }
    }

    /**
     * A null list counts as zero items.
     */
    @Override
    public int getItemCount() {
        // return 图书总数量
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManger(Context context) {
        return super.getLayoutManger(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_video_item, parent, false);
        return new ViewHolder(v);
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The click and focus listeners close over this index and course, so they act on what was
        // bound here.
        final Course popuItem = mItems.get(position);
        OpenCardView cardLayout = (OpenCardView) viewHolder.view;
        cardLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This call has no null check, so the callback must already be set.
                picFouceChange.syncItemChange(position, hasFocus, isPopu);
                if (hasFocus) {
                    // Focus scales the card up to 1.2 over 300 ms, and losing focus scales it back
                    // to 1.0.
                    v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isRecent) {//热门
                    // The first tag becomes the saved tag text. An empty list gives an empty
                    // string, and a null first tag gives the text "null".
                    List<?> tags = popuItem.getTags();
                    String tag = "";
                    if (tags.size() != 0) {
                        tag = "" + tags.get(0);
                    }
                    // The second code here is "0", where CourseNewPresenter passes "1". Both codes
                    // are passed to BookItemBean unchanged.
                    BookItemBean popuBook = new BookItemBean("2", "0", "" + popuItem.getId(), "",
                            popuItem.getName(), popuItem.getCoverImage(), tag, null);
                    Logger.e("xlee.popuBook.saveBook..." + popuBook);
                    //收藏到最近阅读
                    if (BookDBHelper.getInstance().saveBook(popuBook)) {
                        EventBus.getDefault().post(new RefreshBean(1));
                    }
                }
                // The detail screen starts in every case. The course id is sent as a string, and
                // the lecturer name is sent under the publishingId key.
                Intent intent = new Intent(mContext, VideoCourseDetailAct.class);
                intent.putExtra("bookId", "" + popuItem.getId());
                intent.putExtra("publishingId", popuItem.getLecturerName());
                mContext.startActivity(intent);
            }
        });
        TextView title = (TextView) cardLayout.findViewById(R.id.title_tv);
        ImageView bookImg = (ImageView) cardLayout.findViewById(R.id.iv_homebook);
        title.setText(popuItem.getName());
        GlideImgLoader.displayImage(popuItem.getCoverImage(), bookImg);

        // The select flag dims every card bound while it is set to half opacity.
        if (mIsSelect) {
            cardLayout.setAlpha(0.5f);
        } else {
            cardLayout.setAlpha(1.0f);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so a single view type serves every row.
        return 0;
    }

}
