package com.yunos.sdk.yunpay.payment.callback;

import org.json.JSONObject;

/**
 * CreatePaymentTask calls it from onPostExecute, on the main thread.
 */
public interface PaymentListener {

    /**
     * @param json 成功时 {code:200, salt, data:{orderNo, containerList}}，失败时 {code, errorMessage}
     */
    void onPaymentCreate(JSONObject json);
}
