/*
 * Binds book cards for a list of TeachBean items, which it reads through getItem from the
 * DefualtListPresenter base, and shows each book's title and cover with the free flag hidden. When
 * a card gains or loses focus, the card is scaled and its index and the isCn flag are passed to
 * the PicFouceChange callback. A click opens BookDetailActivity with the book's ids.
 * setFouceChangeItem must be called before any card can take focus. setSelect changes how every
 * card is drawn on its next bind.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.bean.TeachBean;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.ui.act.BookDetailActivity;
import ellafen.com.finedadtv.view.OpenCardView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.mode.DefualtListPresenter;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

public class CnPresenter extends DefualtListPresenter {

    private Context mContext;
    private boolean mIsSelect; //是否选中
    private PicFouceChange picFouceChange;
    /**
     * This flag is only passed on to the focus callback. The isCn extra sent on click comes from
     * the book's subject id, not from this field.
     */
    private boolean isCn;

    public CnPresenter(Context context) {
        this.mContext = context;
    }

    public void setFouceChangeItem(PicFouceChange picFouceChange, boolean isCn) {
        this.picFouceChange = picFouceChange;
        this.isCn = isCn;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManger(Context context) {
        return super.getLayoutManger(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picreadhome_item,
                parent, false);
        return new ViewHolder(v);
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // getItem comes from the base class, and this cast requires every item in that list to be
        // a TeachBean.
        final TeachBean teachBean = (TeachBean) getItem(position);
        OpenCardView cardLayout = (OpenCardView) viewHolder.view;
        cardLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This call has no null check, so the focus callback must already be set through
                // setFouceChangeItem.
                picFouceChange.syncItemChange(position, hasFocus, isCn);
                if (hasFocus) {
                    // A focused card grows to 120% over 300 ms and shrinks back to 100% over the
                    // same time when focus leaves.
                    v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookId", teachBean.getId());
                intent.putExtra("publishingId", teachBean.getPublishingId());
                intent.putExtra("productionId", teachBean.getProductionId());
                // TextUtils.equals accepts null, so a missing subject id gives false. The extra is
                // true only for the exact string "CN".
                intent.putExtra("isCn", TextUtils.equals("CN", teachBean.getSubjectId()));
                mContext.startActivity(intent);
            }
        });
        TextView title = (TextView) cardLayout.findViewById(R.id.title_tv);
        ImageView bookImg = (ImageView) cardLayout.findViewById(R.id.iv_homebook);
        title.setText(teachBean.getBookName());
        GlideImgLoader.displayImage(teachBean.getCoverImageUrl(), bookImg);
        ImageView isFreeFlagImg = (ImageView) cardLayout.findViewById(R.id.iv_isfree);
        // The free flag is hidden on every bind, whatever the book.
        isFreeFlagImg.setVisibility(View.GONE);
        // The select flag applies to all cards alike: while it is set, each card bound becomes
        // half transparent, and otherwise it is fully opaque.
        if (mIsSelect) {
            cardLayout.setAlpha(0.5f);
        } else {
            cardLayout.setAlpha(1.0f);
        }
    }
}
