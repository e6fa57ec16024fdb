/*
 * Order request for coin purchases. Setting the coin flag makes combineParams sign with the
 * CoinConfig app key and secret. The override only widens access to public.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.letv.coresdk.http.impl.LetvBaseParameter;

public class CoinOrderParameter extends CommonCreateOrderParameter {

    public CoinOrderParameter(String productId, String productName, String productPrice, int number) {
        setProductId(productId);
        setProductName(productName);
        setProductPrice(productPrice);
        setNumber(number);
        setCoin(true);
    }

    @Override
    public LetvBaseParameter combineParams() {
        return super.combineParams();
    }
}
