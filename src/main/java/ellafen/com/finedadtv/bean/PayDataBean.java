/*
 * Pairs one book's payment details with a list of collection payment details; both are null until
 * set and are returned as stored.
 */
package ellafen.com.finedadtv.bean;

import java.util.List;

public class PayDataBean {


       private PayBookBean book;

       private List<PayCollectsBean> collects;

    public PayBookBean getBook() {
        return book;
    }

    public void setBook(PayBookBean book) {
        this.book = book;
    }

    public List<PayCollectsBean> getCollects() {
        return collects;
    }

    public void setCollects(List<PayCollectsBean> collects) {
        this.collects = collects;
    }
}
