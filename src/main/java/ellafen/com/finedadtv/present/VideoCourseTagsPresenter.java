/*
 * Presents a row of course category tags for a TV list widget, drawing each Classify name and
 * highlighting the tag at mCurSelectPosition with the menu background. The constructor supplies
 * the context and the list, and setTagsEvent supplies the click and focus listeners, which must be
 * set before a tag is clicked or focused. Clicks report the tag position through SyncLessonChange,
 * and focus changes go to TagsFouceChangeItem tagged with the value 107.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.openclass.CourseVideo;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class VideoCourseTagsPresenter extends OpenPresenter {

    List<CourseVideo.Classify> mCourseTags;
    private Context mContext;
    private SyncLessonChange syncItemChange;

    private TagsFouceChangeItem tagsFouceChangeItem;
    /**
     * Defaults to 0, so the first tag is highlighted until a caller chooses another.
     */
    private int mCurSelectPosition = 0;

    public int getmCurSelectPosition() {
        return mCurSelectPosition;
    }

    public void setmCurSelectPosition(int mCurSelectPosition) {
        this.mCurSelectPosition = mCurSelectPosition;
    }

    /**
     * Both listeners are called without a null check, so this must run before the user can click
     * or focus a tag.
     */
    public void setTagsEvent(SyncLessonChange syncItemChange, TagsFouceChangeItem tagsFouceChangeItem) {
        this.syncItemChange = syncItemChange;
        this.tagsFouceChangeItem = tagsFouceChangeItem;
    }


    /**
     * The context is kept for looking up drawables while binding, so it must not be null even
     * though inflation uses the parent's context.
     */
    public VideoCourseTagsPresenter(Context mContext, List<CourseVideo.Classify> mCourseTags) {
        this.mCourseTags = mCourseTags;
        this.mContext = mContext;
    }


    @Override
    public int getItemCount() {
        return mCourseTags == null ? 0 : mCourseTags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All tags share one layout, so a single view type lets any recycled holder be reused for
        // any position.
        return 0;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alltags_item, parent, false);
        OpenPresenter.ViewHolder holder = new OpenPresenter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TextView tv_name = (TextView) holder.view.findViewById(R.id.btn_tags_name);
        LinearLayout ll_tags = (LinearLayout) holder.view.findViewById(R.id.ll_tags);
        tv_name.setText(mCourseTags.get(position).getName());

        if (mCurSelectPosition == position) {
            tv_name.setBackground(mContext.getResources().getDrawable(R.drawable.p3_menu_bg));
        } else {
            // Cleared explicitly so a recycled holder does not keep the highlight from a
            // previously selected tag.
            tv_name.setBackground(null);
        }
        ll_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncItemChange.syncItemChange(position);
            }
        });

        ll_tags.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The fixed value 107 is sent along with the tag position and the new focus state.
                tagsFouceChangeItem.fouceChangeItem(107, position, hasFocus);
            }
        });


    }
}
