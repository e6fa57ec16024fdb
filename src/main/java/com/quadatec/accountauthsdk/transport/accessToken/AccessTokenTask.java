/*
 * Ties the access token call together: buildRequest wraps the given params in an
 * AccessTokenEndpoint, and createResponse parses the reply into an AccessTokenResponse.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.http.request.ResponseCallback;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;
import com.letv.http.core.bean.BaseResult;
import com.quadatec.accountauthsdk.transport.AuthRequest;

// Concrete task sending the access token exchange request.
public final class AccessTokenTask extends AuthRequest {
    
    public AccessTokenTask(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override
    public final BaseResult createResponse(String json) {
        // The String type argument makes fastjson fill result with a string through setResult.
        // That step parses it into the data object the token getters read.
        return (AccessTokenResponse) JSON.parseObject(json, new TypeReference<AccessTokenResponse<String>>() {});
    }

    @Override
    public final Request buildRequest(RequestParams params) {
        return new AccessTokenEndpoint(params);
    }
}
