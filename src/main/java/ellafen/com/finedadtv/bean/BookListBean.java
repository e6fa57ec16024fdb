/*
 * Groups two lists of BookItemBean, new books and popular books, behind plain accessors; it is
 * Serializable, so non-null lists also need serializable elements when written.
 */
package ellafen.com.finedadtv.bean;

import java.io.Serializable;
import java.util.List;

public class BookListBean implements Serializable{

    private List<BookItemBean> newBookList;
    private List<BookItemBean> popularBookList;

    public List<BookItemBean> getNewBookList() {
        return newBookList;
    }

    public void setNewBookList(List<BookItemBean> newBookList) {
        this.newBookList = newBookList;
    }

    public List<BookItemBean> getPopularBookList() {
        return popularBookList;
    }

    public void setPopularBookList(List<BookItemBean> popularBookList) {
        this.popularBookList = popularBookList;
    }
}
