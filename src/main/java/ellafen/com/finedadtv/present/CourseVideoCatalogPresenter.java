/*
 * Shows a list of video names for a course, one row per VideoModel. Each name is colored orange at
 * the current read position and gray elsewhere. A row's focus changes are passed to
 * CatalogFocusChangeListener and also start or stop the name's scrolling. A click reports the
 * row's index to SyncLessonChange. Both callbacks are optional and are skipped when null.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.openclass.VideoModel;
import ellafen.com.finedadtv.callback.CatalogFocusChangeListener;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.view.AutoScrollTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class CourseVideoCatalogPresenter extends OpenPresenter {

    private List<VideoModel> mBookTags;
    private Context mContext;

    /**
     * Defaults to 0, so the first name is drawn orange until this is set. A new value shows only
     * after the rows are bound again.
     */
    private int mReadLessonPosition;//阅读课程索引

    public int getmReadLessonPosition() {
        return mReadLessonPosition;
    }

    public void setmReadLessonPosition(int mReadLessonPosition) {
        this.mReadLessonPosition = mReadLessonPosition;
    }

    private SyncLessonChange syncLessonChange;
    /**
     * May be null. Focus changes are then only used for scrolling.
     */
    private final CatalogFocusChangeListener catalogFocusChangeListener;

    public CourseVideoCatalogPresenter(Context context, List<VideoModel> bookTags, SyncLessonChange syncLessonChange, CatalogFocusChangeListener catalogFocusChangeListener) {
        this.mBookTags = bookTags;
        this.mContext = context;
        this.syncLessonChange = syncLessonChange;
        this.catalogFocusChangeListener = catalogFocusChangeListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty catalog.
        return mBookTags == null ? 0 : mBookTags.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.video_catalog_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This index is captured by both listeners, so each reports the index the row had when it
        // was bound.
        final VideoModel model = mBookTags.get(position);
        final AutoScrollTextView tv_cataName = (AutoScrollTextView) holder.view.findViewById(R.id.tv_cataName);
        final ViewGroup viewGroup = (ViewGroup) holder.view.findViewById(R.id.rl_catalog_item);
        tv_cataName.setText(model.getName());

        // Every bind sets a color one way or the other, so a recycled row never keeps the orange
        // of a previous index.
        if (position == mReadLessonPosition) {
            tv_cataName.setTextColor(mContext.getResources().getColor(R.color.text_color_orange));
        } else {
            tv_cataName.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        }
        // The listener is set on the row container, not the text, so focus is tracked for the
        // whole row.
        viewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (catalogFocusChangeListener != null) {
                    catalogFocusChangeListener.OnCatalogFocusChange(position, hasFocus);
                }
                if (hasFocus) {
                    // Scrolling runs only while the row has focus, so at most the focused name
                    // keeps moving.
                    tv_cataName.startScroll();
                } else {
                    tv_cataName.stopScroll();
                }
            }
        });
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no lesson callback was given.
                if (syncLessonChange != null)
                    syncLessonChange.syncItemChange(position);
            }
        });
    }
}
