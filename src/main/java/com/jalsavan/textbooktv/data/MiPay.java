/*
 * A plain holder for one order's details. The outer class wraps a single OrderInfoBean. That bean
 * carries an app id, a customer order id, a product name, an integer price and a description.
 * Every field is reached through a getter and setter pair, and none of them checks its input.
 */
package com.jalsavan.textbooktv.data;

public class MiPay {

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Static nested, so it can be built without a MiPay instance. The outer orderInfo stays null
     * until setOrderInfo is called.
     */
    public static class OrderInfoBean {

        private String appId;
        private String custOrderId;
        private String productionName;
        private int price;
        private String prderDesc;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCustOrderId() {
            return custOrderId;
        }

        public void setCustOrderId(String custOrderId) {
            this.custOrderId = custOrderId;
        }

        public String getProductionName() {
            return productionName;
        }

        public void setProductionName(String productionName) {
            this.productionName = productionName;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPrderDesc() {
            return prderDesc;
        }

        public void setPrderDesc(String prderDesc) {
            this.prderDesc = prderDesc;
        }
    }
}
