/*
 * Presents a grid of lesson units for a TV list widget, each showing the unit name and an image
 * loaded through GlideImgLoader. A click on a cell's content frame reports that cell's position
 * through the SyncLessonChange given to the constructor. A study marker is shown on exactly one
 * cell, the one whose position equals mReadLessonPosition, and it is hidden on all others.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.LessonsBean;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.commutils.GlideImgLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class TeachCatalogPresenter extends OpenPresenter {

    private List<LessonsBean> mBookTags;
    private Context mContext;
    /**
     * Starts at 0, so the first lesson shows the study marker until a caller sets another
     * position; a value outside the list marks none.
     */
    private int mReadLessonPosition;

    private SyncLessonChange syncLessonChange;

    public TeachCatalogPresenter(Context mContext, List<LessonsBean> mBookTags, SyncLessonChange syncLessonChange) {
        this.mBookTags = mBookTags;
        this.mContext = mContext;
        this.syncLessonChange = syncLessonChange;
    }

    public int getmReadLessonPosition() {
        return mReadLessonPosition;
    }

    public void setmReadLessonPosition(int mReadLessonPosition) {
        this.mReadLessonPosition = mReadLessonPosition;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no cells are bound.
        return mBookTags == null ? 0 : mBookTags.size();
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_teachcatalog_item, parent, false);
        OpenPresenter.ViewHolder holder = new OpenPresenter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder baseHolder, final int position) {
        // Positions map straight onto the list with no header offset.
        LessonsBean lessonsBean = mBookTags.get(position);
        final FrameLayout fl_content = (FrameLayout) baseHolder.view.findViewById(R.id.fl_content);
        TextView tv_cataname = (TextView) baseHolder.view.findViewById(R.id.tv_cataName);
        TextView tv_isStudy = (TextView) baseHolder.view.findViewById(R.id.tv_isStudy);
        ImageView iv_catalog = (ImageView) baseHolder.view.findViewById(R.id.iv_catalog);
        tv_cataname.setText(lessonsBean.getUnitName());
        GlideImgLoader.displayImage(lessonsBean.getImageUrl(), iv_catalog);
        fl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback may be null, in which case clicks are simply ignored.
                if (syncLessonChange != null) {
                    syncLessonChange.syncItemChange(position);
                }
            }
        });
        // Visibility is set in both branches because a recycled cell may still carry the marker
        // from the lesson it showed before.
        if (position == mReadLessonPosition) {
            tv_isStudy.setVisibility(View.VISIBLE);
        } else {

            tv_isStudy.setVisibility(View.GONE);
        }
    }
}
