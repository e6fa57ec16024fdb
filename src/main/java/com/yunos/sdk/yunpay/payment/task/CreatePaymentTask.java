/*
 * Creates a payment for the order in the background through the gateway-backed UpayService and
 * parses the reply as a JSON object. Gateway and JSON failures become an error object with code
 * and errorMessage. Both the success and the handled failure paths hand a non-null object to the
 * listener on the main thread.
 */
package com.yunos.sdk.yunpay.payment.task;

import android.content.Context;
import android.os.AsyncTask;

import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.yunos.sdk.yunpay.order.PayOrder2;
import com.yunos.sdk.yunpay.pay.PayEnvironment;
import com.yunos.sdk.yunpay.payment.callback.PaymentListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经API网关向支付服务创建支付，得到各扫码支付的二维码地址
 */
public class CreatePaymentTask extends AsyncTask<Void, Void, JSONObject> {
    private final Context mContext;
    private final PayOrder2 mOrder;
    private final PaymentListener mListener;

    public CreatePaymentTask(Context context, PayOrder2 order, PaymentListener listener) {
        mContext = context.getApplicationContext();
        mOrder = order;
        mListener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            PayEnvironment env = PayEnvironment.getInstance(mContext);
            // The order's raw JSON string is sent exactly as it was given to PayOrder2.
            return new JSONObject(env.getUpayService(mContext).createPayment(env.getAppId(), mOrder.getOrderInfo()));
        } catch (GatewayException e) {
            return error(e.getErrCode(), e.getMessage());
        } catch (JSONException e) {
            // A reply that is not a JSON object is reported with the gateway's JSON error code, so
            // listeners handle it the same way as other gateway failures.
            return error(GatewayException.GatewayReturnJsonError, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        mListener.onPaymentCreate(json);
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("errorMessage", message);
        } catch (JSONException e) {
            // 键值均合法，不会发生
        }
        return json;
    }
}
