/*
 * One order's number with its status code and status name.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class OrderStateModel {
    public String orderNumber;
    public String status;
    public String statusName;
}
