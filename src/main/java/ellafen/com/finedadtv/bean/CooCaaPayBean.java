/*
 * Wraps a single order description for a payment request. The outer object holds only an
 * OrderInfoBean. That bean carries the amount, app code, image URL, product name and subname,
 * product type, trade id and a special type. Callers set the fields and read them back through the
 * getters; nothing here validates or formats them.
 */
package ellafen.com.finedadtv.bean;

public class CooCaaPayBean {

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public static class OrderInfoBean {

        /**
         * A double that defaults to 0.0 until set; any rounding or formatting for display is left
         * to callers.
         */
        private double amount;
        private String appcode;
        private String imgUrl;
        private String productname;
        private String productsubname;
        private String producttype;
        private String tradeid;
        /**
         * The field name keeps its capital S, so any mapping done by field name uses Specialtype.
         * The accessors use the usual getSpecialtype/setSpecialtype form.
         */
        private String Specialtype;

        public String getAppcode() {
            return appcode;
        }

        public void setAppcode(String appcode) {
            this.appcode = appcode;
        }

        public String getTradeid() {
            return tradeid;
        }

        public void setTradeid(String tradeid) {
            this.tradeid = tradeid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getProductsubname() {
            return productsubname;
        }

        public void setProductsubname(String productsubname) {
            this.productsubname = productsubname;
        }

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public String getSpecialtype() {
            return Specialtype;
        }

        public void setSpecialtype(String specialtype) {
            Specialtype = specialtype;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
