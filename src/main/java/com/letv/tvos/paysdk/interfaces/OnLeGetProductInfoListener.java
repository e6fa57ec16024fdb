/*
 * Receives the outcome of a product info request: a return code on failure, or the
 * ProductPurchaseModel on success.
 */
package com.letv.tvos.paysdk.interfaces;

import com.letv.tvos.paysdk.appmodule.pay.model.ProductPurchaseModel;

public interface OnLeGetProductInfoListener {
    public void onGetProductInfoFailure(int retCode);
    public void onGetProductInfoSuccess(ProductPurchaseModel productModel);
}
