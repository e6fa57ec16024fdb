/*
 * Holds a purchase state for one book, identified by book id and publishing id, plus a validity
 * string. It is Serializable, so it can be written with Java object serialization.
 */
package com.jalsavan.textbooktv.data;

import java.io.Serializable;

public class PayRecover implements Serializable {

    private boolean purchased;
    private String bookId;
    private String publishingId;
    private String validity;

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

    /**
     * Returns the stored String typed as Object, so callers must cast it to use it as text.
     */
    public Object getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
