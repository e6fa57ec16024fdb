/*
 * Abstract DomainRetryRequest that sets both the connect and read timeouts to 10000 for every
 * subclass, such as G3DownloadUrlsRequest.
 */
package com.letv.core.http.request;

import android.content.Context;

import com.letv.coresdk.request.DomainRetryRequest;
import com.letv.coresdk.request.RequestCallback;

public abstract class TimeoutRequest extends DomainRetryRequest {
    public TimeoutRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getConnectTimeout() {
        return 10000;
    }

    @Override
    protected int getReadTimeout() {
        return 10000;
    }
}
