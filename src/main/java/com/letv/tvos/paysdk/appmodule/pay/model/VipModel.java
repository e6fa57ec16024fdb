/*
 * Describes one membership product: its SKU, current and original price, and a duration of
 * productAmount in productUnit, whose values UNIT_DAY and UNIT_MONTH name.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class VipModel {
    public static final String UNIT_DAY = "天" ;
    public static final String UNIT_MONTH = "月" ;
    public String sku;
    public double originalamount;
    public String priceUnit;
    public String type;
    public String productUnit;
    public int productAmount;
    public int id;
    public String name;
    public double amount;
    public String extra;
}
