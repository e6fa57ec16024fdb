/*
 * Wraps a list of order state entries.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

public class OrderStateResponseModel {
    public List<OrderStateModel> orders;
}
