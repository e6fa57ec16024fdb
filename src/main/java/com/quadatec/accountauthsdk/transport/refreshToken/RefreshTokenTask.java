/*
 * Ties the refresh token call together: buildRequest wraps the given params in a
 * RefreshTokenEndpoint, and createResponse parses the reply into a RefreshTokenResponse.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.http.request.ResponseCallback;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;
import com.letv.http.core.bean.BaseResult;
import com.quadatec.accountauthsdk.transport.AuthRequest;

// Concrete task sending the refresh token exchange request.
public final class RefreshTokenTask extends AuthRequest {

    public RefreshTokenTask(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override
    public final BaseResult createResponse(String json) {
        // The String type argument makes fastjson fill result with a string through setResult.
        // That step parses it into the data object the refreshed-token getters read.
        return (RefreshTokenResponse) JSON.parseObject(json, new TypeReference<RefreshTokenResponse<String>>() {
        });
    }

    @Override
    public final Request buildRequest(RequestParams params) {
        return new RefreshTokenEndpoint(params);
    }
}
