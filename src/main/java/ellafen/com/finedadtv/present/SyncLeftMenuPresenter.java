/*
 * Presents a vertical menu for a TV list widget, with one header row at position 0 and then one
 * row per textbook entry showing its alias. setmContext supplies the context and data and setEvent
 * the listeners, and both must be called before rows are bound. Each row reports a click through
 * SyncLessonChange and focus changes through TagsFouceChangeItem, using the adapter position with
 * the header counted. Whichever row equals mCurSelectPosition is drawn with the highlight
 * background and white text, and every other row is drawn plain in black.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.TextBookPubListBean;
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

public class SyncLeftMenuPresenter extends OpenPresenter {
    private List<TextBookPubListBean> mDatas;
    /**
     * An adapter position, header included, so 0 highlights the header row and entry i of mDatas
     * is highlighted by the value i + 1.
     */
    private int mCurSelectPosition = 0;
    private Context mContext;
    private SyncLessonChange syncItemChange;
    private TagsFouceChangeItem tagsFouceChangeItem;

    public void setEvent(TagsFouceChangeItem tagsFouceChangeItem, SyncLessonChange syncItemChange) {
        this.syncItemChange = syncItemChange;
        this.tagsFouceChangeItem = tagsFouceChangeItem;
    }

    public int getmCurSelectPosition() {
        return mCurSelectPosition;
    }

    public void setmCurSelectPosition(int mCurSelectPosition) {
        this.mCurSelectPosition = mCurSelectPosition;
    }

    /**
     * The context is used both to inflate rows and to look up colours and drawables, so a null
     * context fails at the first bind.
     */
    public void setmContext(Context mContext, List<TextBookPubListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header row; with three entries the count is 4, and a null list
        // gives 0 with no header at all.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sync_leftmenu, parent, false);
        OpenPresenter.ViewHolder holder = new OpenPresenter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder baseHolder, final int position) {
        TextView tv_menuname = (TextView) baseHolder.view.findViewById(R.id.tv_menuname);
        LinearLayout ll_leftmenu = (LinearLayout) baseHolder.view.findViewById(R.id.ll_leftmenu);
        // Only non-header rows get text, shifted down by one: position 2 shows mDatas.get(1).
        if (getItemViewType(position) != 1) {
            tv_menuname.setText(mDatas.get(position - 1).getAlias());
        }
        // Compared against the raw position, so the caller's stored selection must use the same
        // header-inclusive numbering.
        if (mCurSelectPosition == position) {
            tv_menuname.setBackground(mContext.getResources().getDrawable(R.drawable.p2_category_bg));
            tv_menuname.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_menuname.setBackground(null);
            tv_menuname.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        ll_leftmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw position is sent, so a receiver indexing mDatas has to subtract 1, and a
                // click on the header reports 0.
                syncItemChange.syncItemChange(position);
            }
        });
        ll_leftmenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The fixed value 109 goes out as the first argument together with the row
                // position and whether it gained or lost focus.
                tagsFouceChangeItem.fouceChangeItem(109, position, hasFocus);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header and type 2 every data row; onBindViewHolder checks this to skip
        // setting the text.
        if (position == 0)
            return 1;
        else
            return 2;
    }
}
