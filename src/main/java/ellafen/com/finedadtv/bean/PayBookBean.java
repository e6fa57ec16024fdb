/*
 * Holds the payment details for a single book: its id, the production it belongs to and that
 * production's type, free and point-payment flags, name, original and first price, validity
 * period, total points, cover image and publishing id. Every member is a private field with a
 * matching getter and setter and no logic, so any value a caller sets comes back unchanged.
 */
package ellafen.com.finedadtv.bean;

/**
 * 用于BOOK 支付详情
 */

public class PayBookBean {


        private String id;
        private int productionId;
        private int productionTypeId;
        private boolean isFree;
        private boolean payPoint;
        private String name;
        /**
         * Both prices are doubles that default to 0.0; nothing here relates firstPrice to
         * originalPrice, so the caller decides which one applies.
         */
        private double originalPrice;
        private double firstPrice;
        /**
         * Kept as a String rather than a number, so callers parse it themselves; it is null until
         * set.
         */
        private String validityDays;
        /**
         * Defaults to 0 and is stored apart from payPoint; this class does not check that the two
         * agree.
         */
        private int totalPoint;
        private String coverImage;
        private String publishingId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getProductionId() {
        return productionId;
    }

    public void setProductionId(int productionId) {
        this.productionId = productionId;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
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

    public int getProductionTypeId() {
        return productionTypeId;
    }

    public void setProductionTypeId(int productionTypeId) {
        this.productionTypeId = productionTypeId;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getValidityDays() {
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



}
