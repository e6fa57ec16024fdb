/*
 * Base RequestBase for the auth tasks, whose two factory hooks return null here. The token tasks
 * override createResponse to parse the reply and buildRequest to choose their endpoint.
 */
package com.quadatec.accountauthsdk.transport;

import android.content.Context;

import com.letv.app.request.RequestBase;
import com.letv.http.request.ResponseCallback;
import com.letv.net.request.Request;
import com.letv.net.request.RequestParams;
import com.letv.http.core.bean.BaseResult;

// Base authorization request pipeline.
public class AuthRequest extends RequestBase {


    public AuthRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override
    public BaseResult createResponse(String s) {
        return null;
    }

    @Override
    public Request buildRequest(RequestParams requestParams) {
        return null;
    }
}
