/*
 * Declares the picture book play pair. Note the argument order (bookId, bookType), which is the
 * reverse position of BookDetailContract's type argument.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.BookDetail;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class PictureBookPlayContract {

    public interface View extends BaseView {
        void renderBookDetail(BookDetail data);
    }

    public interface Presenter extends BasePresenter {
        void getBookDetail(String bookId, String bookType);
    }
}
