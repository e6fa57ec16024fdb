/*
 * Sends the api/v1/pay action and reads its JSON reply as a Response holding a CoinConsumeModel.
 */
package com.letv.tvos.intermodal.pay.http.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.impl.HttpRequest2;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.pay.http.parameter.ApiRequest;
import com.letv.tvos.intermodal.pay.model.CoinConsumeModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class CoinConsumeTask extends ResponseTask<CoinConsumeModel> {
    public CoinConsumeTask(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    @Override
    public LetvBaseBean<CoinConsumeModel> parseResponse(String s) {
        // The anonymous TypeReference keeps the full generic type, so fastjson fills data as
        // CoinConsumeModel rather than a plain map. Overriding parseResponse here skips
        // ResponseTask's parse and validate step.
        return JSON.parseObject(s, new TypeReference<Response<CoinConsumeModel>>() {
        });
    }

    @Override
    public HttpRequest2 buildRequest(LetvBaseParameter letvBaseParameter) {
        // Priority 8193 is also used by the order create and status tasks.
        return new ApiRequest("api/v1/pay", letvBaseParameter, 8193);
    }
}
