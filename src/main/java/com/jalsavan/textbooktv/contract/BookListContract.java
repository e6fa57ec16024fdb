/*
 * Declares the textbook list screen's view and presenter. The presenter loads the list for a
 * publisher and grade, the publisher list, vip unlock and the free check; the view gets each
 * result.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.Publisher;
import com.jalsavan.textbooktv.data.SimpleProduction;
import com.jalsavan.textbooktv.data.TextBookList;
import com.jalsavan.textbooktv.data.VipUnlockResult;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;
import com.belnevia.base.bean.Http;

import java.util.List;

public class BookListContract {

    public interface View extends BaseView {
        void showBookList(TextBookList bookList);

        /**
         * Gets the full Http wrapper, as in BookDetailContract.
         */
        void vipUnlock(Http<VipUnlockResult> vipUnlockResultHttp);

        void checkFree(SimpleProduction simpleProduction);

        void showPublishingList(List<Publisher> list);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Both ids are Strings; any parsing is left to the implementation.
         */
        void getBookList(String publishingId, String gradeId);

        void vipUnlock(String payType, String bookId);

        void checkFree(int id);

        void getPublishingList();
    }
}
