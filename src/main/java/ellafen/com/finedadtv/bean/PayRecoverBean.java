/*
 * Records the purchase state of one book, identified by book id and publishing id, along with a
 * validity string. It is Serializable, so it can travel through Java serialization.
 */
package ellafen.com.finedadtv.bean;

import java.io.Serializable;

public class PayRecoverBean implements Serializable {
    private boolean purchased;
    private String bookId;
    private String publishingId;
    /**
     * Stored as a String with no parsing here, so it keeps whatever format the setter received.
     */
    private String validity;          // 到期时间

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public Object getValidity() {
        return validity;
    }
    public void setValidity(String validity) {
        this.validity = validity;
    }
}
