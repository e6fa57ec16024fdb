/*
 * Stand-in for the Coocaa TV billing SDK (com.coocaa.ccapi.CcApi): purchase opens the TV cashier's payment of
 * the order (one at a time in the app's process; a new one replaces the one before, which is left unpaid).
 * Nobody pays there: when the user leaves it (leave()) the callback gets the cancelled status. Only a test's
 * own call (pay()) completes it with the paid status. Statuses as the app reads them: 0 paid, 1 failed,
 * anything else cancelled.
 */
package com.coocaa.ccapi;

import android.content.Context;

public class CcApi {

    public static final int PAID = 0;
    public static final int CANCELLED = 2;

    private static CcApi open;

    private final Context context;
    private OrderData order;
    private PurchaseCallBack callBack;

    public interface PurchaseCallBack {
        void pBack(int status, String orderID, String productName, String productSubName, double amount,
                   String productType, String specialType);
    }

    public CcApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public void purchase(OrderData order, PurchaseCallBack callBack) {
        CcApi before = open;
        if (before != null && before.context == context) {
            before.leave();
        }
        this.order = order;
        this.callBack = callBack;
        open = this;
    }

    /** The purchase the cashier shows to the app of this context, or null. */
    public static CcApi openPurchase(Context context) {
        CcApi purchase = open;
        return purchase != null && purchase.context == context.getApplicationContext() ? purchase : null;
    }

    public OrderData order() {
        return order;
    }

    /** The user leaves the payment unpaid. */
    public void leave() {
        answer(CANCELLED);
    }

    /** A test's own call: the payment is made. */
    public void pay() {
        answer(PAID);
    }

    private void answer(int status) {
        OrderData order = this.order;
        PurchaseCallBack callBack = this.callBack;
        this.order = null;
        this.callBack = null;
        open = null;
        callBack.pBack(status, order.getTradeId(), order.getProductName(), order.getProductsubName(),
                order.getamount(), order.getProductType(), order.getSpecialType());
    }
}
