/*
 * A Gson TypeToken subclass that fixes the type PaymentResponseModel, so getType() gives the Type
 * a response callback deserialises into. The constructor stores nothing.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentResponseModel;

final class PaymentListTypeToken extends TypeToken<PaymentResponseModel> {
    PaymentListTypeToken(PayHomeActivity activity) {
    }
}
