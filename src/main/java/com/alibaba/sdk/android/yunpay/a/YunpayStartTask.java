package com.alibaba.sdk.android.yunpay.a;

import android.content.Context;
import android.os.AsyncTask;

import com.aliyun.poppy.apigateway.client.TYIDProxyFactory;
import com.yunos.sdk.yunpay.pay.PayEnvironment;
import com.yunos.sdk.yunpay.util.PayLogger;

/**
 * 插件启动任务：在后台准备安全组件和支付环境
 */
public class YunpayStartTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public YunpayStartTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            TYIDProxyFactory.get(context);
            PayEnvironment.getInstance(context);
        } catch (Exception e) {
            PayLogger.info("yunpay start-up failed", e);
        }
        return null;
    }
}
