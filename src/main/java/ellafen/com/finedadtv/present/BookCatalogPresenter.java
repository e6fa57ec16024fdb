/*
 * Fills a catalog list with one row per lesson, showing the lesson's unit name and image. Rows are
 * inflated from the catalog item layout and bound by index from the list passed to the
 * constructor. The lesson at the read position is marked with a visible study label. A click on a
 * row's content area reports that row's index to the SyncLessonChange callback, and the caller
 * decides what happens next.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.model.Lessons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class BookCatalogPresenter extends OpenPresenter {

    private List<Lessons> mLessons;
    private Context mContext;

    /**
     * Starts at 0, so the first row shows the study label until this is set. A new value only
     * shows up once the rows are bound again.
     */
    private int mReadLessonPosition;//阅读课程索引

    public int getmReadLessonPosition() {
        return mReadLessonPosition;
    }

    public void setmReadLessonPosition(int mReadLessonPosition) {
        this.mReadLessonPosition = mReadLessonPosition;
    }

    private SyncLessonChange syncLessonChange;

    public BookCatalogPresenter(Context context, List<Lessons> lessons, SyncLessonChange syncLessonChange) {
        this.mLessons = lessons;
        this.mContext = context;
        this.syncLessonChange = syncLessonChange;
    }

    @Override
    public int getItemCount() {
        // A null lesson list counts as empty, so no rows are created.
        return mLessons == null ? 0 : mLessons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_teachcatalog_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener below captures this index, so each click reports the index the row
        // had when it was last bound.
        final Lessons lessons = mLessons.get(position);
        FrameLayout fl_content = (FrameLayout) holder.view.findViewById(R.id.fl_content);
        TextView tv_cataName = (TextView) holder.view.findViewById(R.id.tv_cataName);
        TextView tv_isStudy = (TextView) holder.view.findViewById(R.id.tv_isStudy);
        ImageView iv_catalog = (ImageView) holder.view.findViewById(R.id.iv_catalog);

        tv_cataName.setText(lessons.unitName);
        GlideImgLoader.displayImage(lessons.imageUrl, iv_catalog);
        fl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing when no callback was passed in.
                if (syncLessonChange != null)
                    syncLessonChange.syncItemChange(position);
            }
        });
        // Only the row whose index equals the read position shows the label. Every other row sets
        // it to GONE, so a recycled view never keeps a label it showed for another lesson.
        if (position == mReadLessonPosition) {
            tv_isStudy.setVisibility(View.VISIBLE);
        } else {
            tv_isStudy.setVisibility(View.GONE);
        }
    }
}
