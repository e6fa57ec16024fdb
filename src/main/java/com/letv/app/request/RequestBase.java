/*
 * Base for app requests; it adds nothing to DomainRetryRequest's host failover or to
 * CacheHttpRequest's cached asynchronous execution.
 */
package com.letv.app.request;

import android.content.Context;

import com.letv.http.request.DomainRetryRequest;
import com.letv.http.request.ResponseCallback;

public abstract class RequestBase  extends DomainRetryRequest{


    public RequestBase(Context context, ResponseCallback listener) {
        super(context, listener);

    }
}
