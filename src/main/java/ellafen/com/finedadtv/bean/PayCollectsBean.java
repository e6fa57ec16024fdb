/*
 * Holds the payment details of one collection of books: collection and production ids, type, first
 * and original price, free and point-payment flags, name, validity, cover image and the books it
 * contains. The nested BookListBean keeps each member book's id, publishing id and name. It shares
 * its simple name with the top-level BookListBean in this package, but inside this class the name
 * resolves to the nested type. Fields are plain values set and read through accessors.
 */
package ellafen.com.finedadtv.bean;

import java.util.List;

/**
 * 用于合集的 支付详情
 */

public class PayCollectsBean {


        private int bookCollectionId;
        private int productionId;
        private double firstPrice;
        private boolean isFree;
        private boolean payPoint;
        private String name;
        private double originalPrice;
        private int productionTypeId;
        private String validityDays;
        private String coverImage;

        /**
         * Null until set; the list is stored and returned exactly as given, with no copy.
         */
        private List<BookListBean> bookList;

    public int getBookCollectionId() {
        return bookCollectionId;
    }

    public void setBookCollectionId(int bookCollectionId) {
        this.bookCollectionId = bookCollectionId;
    }

    public int getProductionId() {
        return productionId;
    }

    public void setProductionId(int productionId) {
        this.productionId = productionId;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public boolean isIsFree() {
        return isFree;
    }

    /**
     * Writes isFree; its getter is isIsFree, a different pair from PayBookBean's isFree/setFree.
     */
    public void setIsFree(boolean free) {
        isFree = free;
    }

    public boolean isPayPoint() {
        return payPoint;
    }

    public void setPayPoint(boolean payPoint) {
        this.payPoint = payPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getProductionTypeId() {
        return productionTypeId;
    }

    public void setProductionTypeId(int productionTypeId) {
        this.productionTypeId = productionTypeId;
    }

    public  Object getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    /**
     * Static nested type, so its instances need no enclosing PayCollectsBean; outside this class
     * it is named PayCollectsBean.BookListBean to keep it apart from the top-level class of the
     * same name.
     */
    public static class BookListBean {

        private String bookId;
        private String publishingId;
        private String bookName;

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

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }
}
