/*
 * Plain holder for one order's status code, which defaults to 0 until set.
 */
package com.letv.tvos.intermodal.pay.model;

public class OrderStatusModel {
    /**
     * 0 未支付，1 已支付
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
