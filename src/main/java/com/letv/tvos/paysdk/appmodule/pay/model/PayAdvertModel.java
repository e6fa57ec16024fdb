/*
 * Holds the single bottompic advertisement picture field.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class PayAdvertModel {
    public String bottompic;

}
