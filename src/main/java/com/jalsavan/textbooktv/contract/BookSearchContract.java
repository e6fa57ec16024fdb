/*
 * Declares the book search pair: the presenter takes a keyword and a book type string, and the
 * view receives the resulting TextBook list.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.TextBook;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

import java.util.List;

public class BookSearchContract {

    public interface View extends BaseView {
        void renderSearchResult(List<TextBook> data);
    }

    public interface Presenter extends BasePresenter {
        void getSearchResult(String keyword, String bookType);
    }
}
