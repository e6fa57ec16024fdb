/*
 * Lists book tags after one extra leading row. Position 0 has view type 1, and position n shows
 * mBookTags[n-1] with view type 2. The row whose position equals mCurSelectPosition gets the
 * p3_menu_bg background. Callers change the selection with the setter and must rebind the rows for
 * it to show. Clicks send the position to the SyncLessonChange, focus changes go to the
 * TagsFouceChangeItem with code 107, and setTagsEvent must be called before either can happen.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.BookTagsBean;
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

public class PicReadTagsPresenter extends OpenPresenter {


    private Context mContext;

    //当前选中的条目索引
    private int mCurSelectPosition = 0;

    public int getmCurSelectPosition() {
        return mCurSelectPosition;
    }

    public void setmCurSelectPosition(int mCurSelectPosition) {
        this.mCurSelectPosition = mCurSelectPosition;
    }

    /**
     * This is the list passed to the constructor, stored as given.
     */
    List<BookTagsBean> mBookTags;

    public PicReadTagsPresenter(Context context, List<BookTagsBean> bookTags) {
        this.mBookTags = bookTags;
        mContext = context;
    }

    private SyncLessonChange syncItemChange;
    private TagsFouceChangeItem tagsFouceChangeItem;

    public void setTagsEvent(SyncLessonChange syncItemChange, TagsFouceChangeItem tagsFouceChangeItem) {
        this.syncItemChange = syncItemChange;
        this.tagsFouceChangeItem = tagsFouceChangeItem;
    }

    @Override
    public int getItemCount() {
        // Three tags give 4 rows and an empty list gives 1. A null list gives 0, so the leading
        // row exists only when the list is non-null.
        int count = (mBookTags == null ? 0 : mBookTags.size()+1);
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alltags_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //viewHolder.view 是 onCreateViewHolder 方法里面创建。
        TextView btn_tags_name = (TextView) viewHolder.view.findViewById(R.id.btn_tags_name);
        LinearLayout ll_tags = (LinearLayout) viewHolder.view.findViewById(R.id.ll_tags);
        // The leading row gets no text from this method and shows what its inflated view already
        // holds.
        if (getItemViewType(position)==1){
        } else {
            // Positions are shifted by one for the leading row. For example, position 2 shows
            // mBookTags.get(1).
            btn_tags_name.setText(mBookTags.get(position-1).getName());
        }
        if (mCurSelectPosition == position) {
            //加入选择的背景颜色
            btn_tags_name.setBackground(mContext.getResources().getDrawable(R.drawable.p3_menu_bg));
        } else {
            // The background is cleared explicitly because a reused view may still carry the
            // highlight from an earlier bind.
            btn_tags_name.setBackground(null);
        }
        ll_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncItemChange.syncItemChange(position);
            }
        });
        ll_tags.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The fixed code 107 goes out with the position and the focus flag, on both focus
                // gain and focus loss.
                tagsFouceChangeItem.fouceChangeItem(107, position, hasFocus);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is type 1. Every other position, including ones past the tag
        // list, is type 2.
        if (position==0){
            return 1;//一级标签
        }else {
            return 2;//二级标签
        }
    }
}
