/*
 * Stand-in for CooCaa's pay API (com.coocaa.ccapi.CcApi, the TV maker's SDK, not served). This TV has
 * no CooCaa pay service, so a purchase stays unpaid: the callback hears status 1 (not paid) for the
 * order, on the main thread as the service would answer.
 */
package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CcApi {

    public interface PurchaseCallBack {
        void pBack(int status, String orderID, String productName, String productSubName, double amount,
                   String productType, String specialType);
    }

    public CcApi(Context context) {
    }

    public void purchase(final OrderData order, final PurchaseCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.pBack(1, order.getTradeId(), order.getProductName(), order.getProductsubName(),
                        order.getAmount(), order.getProductType(), order.getSpecialType());
            }
        });
    }
}
