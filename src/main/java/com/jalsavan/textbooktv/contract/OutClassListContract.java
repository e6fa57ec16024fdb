/*
 * Declares the out-class list pair. The presenter loads picture book tags, the picture book list
 * for a tag and recent history.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.data.PictureBookList;
import com.jalsavan.textbooktv.data.PictureBookTag;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

import java.util.List;

public class OutClassListContract {

    public interface View extends BaseView {
        void renderClassifyIndex(List<PictureBookTag> data);

        void renderPictureBookList(PictureBookList data);

        void renderRecentHistory(List<PicBookHistory> data);
    }

    public interface Presenter extends BasePresenter {
        void getClassifyIndex();

        /**
         * Takes a single tag id, so the list is filtered by one tag at a time.
         */
        void getPictureBookList(String tagId);

        void getRecentWatchList();
    }
}
