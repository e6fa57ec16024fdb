/*
 * Does the same as the user info request but aims at /oauthopen/usertopinfo. Replies are parsed
 * into UserTopInfoResponse, which reads exactly the fields of UserInfoResponse.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.http.core.bean.BaseResult;
import com.letv.http.request.ResponseCallback;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;
import com.quadatec.accountauthsdk.config.ServerUrls;
import com.quadatec.accountauthsdk.transport.AuthEndpointRequest;
import com.quadatec.accountauthsdk.transport.AuthRequest;

// Task sending the user top info request.
public final class UserTopInfoRequest extends AuthRequest {

    public UserTopInfoRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override
    public final BaseResult createResponse(String json) {
        // The anonymous TypeReference keeps UserTopInfoResponse<String> visible to fastjson at
        // runtime instead of a raw type.
        return JSON.parseObject(json, new TypeReference<UserTopInfoResponse<String>>() {
        });
    }

    @Override
    public final Request buildRequest(RequestParams params) {
        // 8193 is passed unchanged here, as in every other auth endpoint request shown.
        return new AuthEndpointRequest(ServerUrls.getBaseUrl(), "/oauthopen/usertopinfo", params, 8193);
    }
}
