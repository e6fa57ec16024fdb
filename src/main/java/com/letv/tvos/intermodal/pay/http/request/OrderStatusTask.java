/*
 * Sends the api/v1/operation/status action and reads its JSON reply as a Response holding an
 * OrderStatusModel.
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
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class OrderStatusTask extends ResponseTask<OrderStatusModel> {
    public OrderStatusTask(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    @Override
    public LetvBaseBean<OrderStatusModel> parseResponse(String s) {
        // fastjson needs the TypeReference to type the nested data field as OrderStatusModel.
        // Overriding parseResponse itself means no validity check from ResponseTask runs.
        return JSON.parseObject(s, new TypeReference<Response<OrderStatusModel>>() {
        });
    }

    @Override
    public HttpRequest2 buildRequest(LetvBaseParameter letvBaseParameter) {
        // Priority 8193, the same as the order create and pay tasks.
        return new ApiRequest("api/v1/operation/status", letvBaseParameter, 8193);
    }
}
