/*
 * Shows a list of BookItemBean entries as tiles, each with the item's name and a cover loaded
 * through GlideImgLoader. Clicking a tile sends its position and bean to a MainReadChange. Each
 * focus gain or loss is reported to a TagsFouceChangeItem. setmContext must run before the first
 * layout, because onCreateViewHolder inflates with the stored context and onBindViewHolder reads
 * the stored list. setEvent must run before any click or focus, because both listeners call the
 * stored callbacks directly.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.callback.MainReadChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;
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

public class MainReadPresenter extends OpenPresenter {

    /**
     * This is the list passed to setmContext, stored as given; while it is null the presenter
     * reports zero rows.
     */
    private List<BookItemBean> mDatas;


    private Context mContext;
    private TagsFouceChangeItem tagsFouceChangeItem;

    public void setEvent(TagsFouceChangeItem tagsFouceChangeItem, MainReadChange syncItemChange)
    {
        this.syncItemChange=syncItemChange;
        this.tagsFouceChangeItem=tagsFouceChangeItem;
    }

    private MainReadChange syncItemChange;

    public void setmContext(Context mContext, List<BookItemBean> mDatas) {
        this.mContext = mContext;
        this.mDatas=mDatas;
    }


    @Override
    public int getItemCount() {
        int count = (mDatas == null ? 0 : mDatas.size());
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with the stored mContext rather than the parent's context.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.adapter_recentread_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        TextView textView=null;
        ImageView iv_img=null;
        FrameLayout fl_main = null;
        textView=(TextView) viewHolder.view.findViewById(R.id.textView);
      iv_img=(ImageView) viewHolder.view.findViewById(R.id.iv_recentRB) ;
      fl_main=(FrameLayout) viewHolder.view.findViewById(R.id.fl_recentRead) ;
// The bean and position read here are captured by both listeners below, so a tile always reports
// the item it was last bound to.
final BookItemBean itemBean=mDatas.get(position);
        textView.setText(itemBean.getName());
        GlideImgLoader.displayImage(itemBean.getCoverImageUrl(),iv_img);
        fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncItemChange.syncItemChange(position,itemBean);
            }
        });
        fl_main.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The fixed code 111 goes out with the position and the focus flag, so both gains
                // and losses reach the callback.
                tagsFouceChangeItem.fouceChangeItem(111,position,hasFocus);
            }
        });
    }


}
