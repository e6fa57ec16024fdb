package com.alibaba.sdk.android.yunpay.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.yunpay.QueryOrderStatusResult;
import com.alibaba.sdk.android.yunpay.YunpayService;
import com.alibaba.sdk.android.yunpay.callback.PayCallback;
import com.alibaba.sdk.android.yunpay.callback.Result;
import com.yunos.sdk.yunpay.order.PayOrder2;
import com.yunos.sdk.yunpay.pay.PayEnvironment;
import com.yunos.sdk.yunpay.pay.fortv.PayCallback2;
import com.yunos.sdk.yunpay.pay.fortv.PaymentActivityForTV;
import com.yunos.sdk.yunpay.pay.fortv.support.QueryPollService;
import com.yunos.sdk.yunpay.result.PayResult;

import java.util.Map;

/**
 * YunpayService的实现：TV支付页、用户信息和订单查询
 */
public class YunpayServiceFactory {
    private final Context context;

    public YunpayServiceFactory(Context context) {
        this.context = context;
    }

    public YunpayService createService() {
        return new YunpayService() {
            @Override
            public void showPayPage(Activity activity, String orderInfo, final PayCallback payCallback) {
                PaymentActivityForTV.lauch(activity, orderInfo, new PayCallback2() {
                    @Override
                    public void onResult(int code, String msg) {
                        if (payCallback != null) {
                            payCallback.onPay(new Result(code, msg));
                        }
                    }

                    @Override
                    public void onCancel() {
                        onResult(PayResult.CANCEL.code, PayResult.CANCEL.message);
                    }
                });
            }

            @Override
            public void setUserInfo(Map<String, String> userInfo) {
                PayEnvironment.getInstance(context).setUserInfo(userInfo);
            }

            @Override
            public QueryOrderStatusResult queryOrderStatus(Context context, String orderInfo) {
                return QueryPollService.query(context, new PayOrder2(orderInfo).getOrderId(), null);
            }
        };
    }
}
