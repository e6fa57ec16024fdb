/*
 * Starts a purchase through the CcApi SDK from a server-supplied order bean and turns the SDK's
 * status callback into one of the pay.result broadcasts heard by PayHelper's receiver. begin must
 * run first, or the broadcast reaches no receiver.
 */
package com.jalsavan.textbooktv.helper;

import android.content.Context;
import android.content.Intent;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.jalsavan.textbooktv.data.CooCaaPay;

public class CooCaaHelper extends PayHelper implements CcApi.PurchaseCallBack {

    /**
     * Static, so each new CooCaaHelper replaces the one CcApi shared by all instances.
     */
    private static CcApi ccApi;

    public CooCaaHelper(Context context) {
        super(context);
        ccApi = new CcApi(mContext);
    }

    /**
     * A null bean returns without any broadcast, so the caller's PayCallback never hears a result.
     */
    public void cooCaaPay(CooCaaPay.OrderInfoBean bean) {
        if (bean == null) {
            return;
        }
        OrderData orderData = new OrderData();
        orderData.setappcode(bean.getAppcode());
        orderData.setProductName(bean.getProductname());
        orderData.setProductsubName(bean.getProductsubname());
        orderData.setProductType(bean.getProducttype());
        orderData.setSpecialType(bean.getSpecialtype());
        orderData.setTradeId(bean.getTradeid());
        orderData.setamount(bean.getAmount());
        orderData.setImgUrl(bean.getImgUrl());
        ccApi.purchase(orderData, this);
    }

    @Override
    public void pBack(int status, String orderID, String productName, String productSubName, double
            amount, String productType, String specialType) {
        // Status 0 maps to success and 1 to fail; every other value, such as 2 or -1, is reported
        // as cancel.
        if (status == 0) {
            Intent intent = new Intent();
            intent.setAction("pay.result.success");
            mContext.sendBroadcast(intent);
        } else if (status == 1) {
            Intent intent = new Intent();
            intent.setAction("pay.result.fail");
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("pay.result.cancel");
            mContext.sendBroadcast(intent);
        }
    }
}
