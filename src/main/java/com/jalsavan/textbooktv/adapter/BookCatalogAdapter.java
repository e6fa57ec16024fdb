/*
 * Presents a list of Lessons as catalog tiles in an OpenPresenter-driven TV list and marks one
 * tile as the lesson being read. setCurPosition stores that index, and onBindViewHolder compares
 * each bound position to it to set the selected state and the study marker. Each tile's label is
 * built from the unit and lesson names. Clicks pass the lesson and its position to the listener
 * registered through setOnItemClickListener.
 */
package com.jalsavan.textbooktv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.data.Lessons;
import com.belnevia.base.utils.ImageUtils;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

public class BookCatalogAdapter extends OpenPresenter {

    private Context mContext;
    private List<Lessons> mLessons;
    private ItemClickListener mListener;
    /**
     * Index of the tile marked as being read. It starts at 0, so the first tile is marked until
     * setCurPosition is called. setCurPosition does not request a rebind, so tiles already on
     * screen keep their old marking until they are bound again.
     */
    private int mReadLessonPosition;

    public interface ItemClickListener {
        void onClick(Lessons lessons, int position);
    }

    public BookCatalogAdapter(Context context, List<Lessons> lessons) {
        this.mLessons = lessons;
        this.mContext = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCurPosition(int readLessonPosition) {
        this.mReadLessonPosition = readLessonPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked for a position.
        return mLessons == null ? 0 : mLessons.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_catalog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Lessons lesson = mLessons.get(position);
        FrameLayout layout = (FrameLayout) holder.view.findViewById(R.id.fl_book);
        TextView tvCataName = (TextView) holder.view.findViewById(R.id.tv_cataName);
        TextView tvIsStudy = (TextView) holder.view.findViewById(R.id.tv_isStudy);
        ImageView ivCatalog = (ImageView) holder.view.findViewById(R.id.iv_catalog);

        // Both branches set the selected state and the marker, because a recycled holder may still
        // carry the marking from another position.
        if(mReadLessonPosition == position) {
            layout.setSelected(true);
            tvIsStudy.setVisibility(View.VISIBLE);
        } else {
            layout.setSelected(false);
            tvIsStudy.setVisibility(View.GONE);
        }

        // The label uses whichever name is present. If lessonName is empty it shows unitName
        // (which may also be empty). If unitName is empty it shows lessonName. If both are present
        // they are joined with two spaces, so "Unit 1" and "Lesson 2" give "Unit 1  Lesson 2".
        if(TextUtils.isEmpty(lesson.lessonName)) {
            tvCataName.setText(lesson.unitName);
        } else if(TextUtils.isEmpty(lesson.unitName)) {
            tvCataName.setText(lesson.lessonName);
        } else {
            tvCataName.setText(lesson.unitName + "  " + lesson.lessonName);
        }

        ImageUtils.loadImage(lesson.imageUrl, ivCatalog);

        // mListener is read when the click happens, so a listener set after binding still receives
        // clicks. The lesson and position are the ones captured at bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(lesson, position);
                }
            }
        });
    }
}
