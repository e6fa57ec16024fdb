/*
 * Static holder that carries the pending order and its pay listener from PayApi.pay to code that
 * reads them later. The process holds one of each: a second setOrderParameter or setPayListener
 * overwrites the first, and reset clears both.
 */
package com.letv.tvos.intermodal.pay;

import com.letv.tvos.intermodal.pay.http.parameter2.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

/**
 * 当前支付的订单和结果监听
 */
public class LePayManager {

    private static BaseOrderParameter orderParameter;
    private static OnLePayListener payListener;

    public static BaseOrderParameter getOrderParameter() {
        return orderParameter;
    }

    public static void setOrderParameter(BaseOrderParameter orderParameter) {
        LePayManager.orderParameter = orderParameter;
    }

    public static OnLePayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(OnLePayListener payListener) {
        LePayManager.payListener = payListener;
    }

    /**
     * Clearing both fields releases the listener, and whatever it refers to, once a payment is
     * finished with.
     */
    public static void reset() {
        orderParameter = null;
        payListener = null;
    }
}
