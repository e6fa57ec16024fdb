/*
 * A payment method list together with an advert picture.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

public class PaymentResponseModel {
    public PayAdvertModel payadv;
    public List<PaymentModel> payTypes;

}
