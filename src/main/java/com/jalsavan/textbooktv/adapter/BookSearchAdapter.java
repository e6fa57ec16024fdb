/*
 * Shows search results as TextBook cover tiles with the book name, without the badge logic of the
 * book list. Gaining focus zooms the tile in and reports the position to the select listener.
 * Losing focus zooms it back out. Both gain and loss are reported to the focus-change listener. A
 * click hands the bound TextBook object to the TextBookClickListener.
 */
package com.jalsavan.textbooktv.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.utlis.AnimationUtils;
import com.belnevia.base.utils.ImageUtils;

import java.util.List;

public class BookSearchAdapter extends BaseQuickAdapter<TextBook, BaseViewHolder> {

    private ItemSelectListener mSelectListener;
    private ItemFocusChangeListener mItemFocusChangeListener;
    private TextBookClickListener mListener;

    public BookSearchAdapter(@Nullable List<TextBook> data) {
        // This inflates the same item layout as the book list, but the badge views in it are never
        // touched here. They keep the visibility the layout gives them.
        super(R.layout.item_text_book, data);
    }

    public void setOnTextBookClickListener(TextBookClickListener listener) {
        this.mListener = listener;
    }
    public void setOnItemSelectListener(ItemSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public void setOnItemFocusChangeListener(ItemFocusChangeListener itemFocusChangeListener) {
        this.mItemFocusChangeListener = itemFocusChangeListener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final TextBook item) {
        if(item == null) {
            return;
        }
        final ImageView ivBookCover = helper.getView(R.id.iv_book_cover);
        final TextView tvBookName = helper.getView(R.id.tv_book_name);

        ImageUtils.loadImage(item.getCoverImageUrl(), ivBookCover);
        tvBookName.setText(item.getBookName());

        // Tiles must be focusable for remote navigation to reach them and trigger the zoom.
        helper.itemView.setFocusable(true);
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    AnimationUtils.startZoomInAnimation(v, 1.2f, 1.2f);
                    if(mSelectListener != null) {
                        // The position is read from the holder when focus arrives, so it matches
                        // the current list rather than the list at bind time.
                        mSelectListener.onItemSelect(helper.getAdapterPosition());
                    }
                } else {
                    AnimationUtils.startZoomOutAnimation(v);
                }

                if(mItemFocusChangeListener != null) {
                    mItemFocusChangeListener.onFocusChangeItem(helper.getAdapterPosition(), hasFocus);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    // The item captured at bind is passed directly, so the caller does not need to
                    // index back into the list.
                    mListener.onTextBookClick(item);
                }
            }
        });
    }

    /**
     * Callback that receives the clicked book itself rather than a position.
     */
    public interface TextBookClickListener {
        void onTextBookClick(TextBook item);
    }
}
