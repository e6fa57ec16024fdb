/*
 * Product details with purchase state; purchaseInfo holds the price paid and the purchase time.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class ProductPurchaseModel {
    /**
     * 商品图片
     */
    public String prdImg;
    /**
     * 价格
     */
    public String price;
    /**
     * 名称
     */
    public String name;
    /**
     * 是否已经购买
     */
    public boolean isBuy;
    /**
     * sku
     */
    public String sku;
    /**
     * 显示价格
     */
    public String displayPrice;
    /**
     * ApkURL地址
     */
    public String downloadUrl;
    /**
     * 购买信息
     */
    public PurchaseModel purchaseInfo;

    /**
     * A non-static inner class, so each instance needs an enclosing ProductPurchaseModel to be
     * created.
     */
    public class PurchaseModel {
        /**
         * 购买价格
         */
        public String purchasePrice;
        /**
         * 购买时间
         */
        public long purchaseTime;
    }

}
