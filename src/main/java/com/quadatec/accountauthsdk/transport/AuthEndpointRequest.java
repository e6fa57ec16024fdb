/*
 * Passes the base URL, path, params and method code unchanged to HttpRequest. The endpoint
 * subclasses supply a fixed path and method 8193.
 */
package com.quadatec.accountauthsdk.transport;

import com.letv.app.request.http.HttpRequest;
import com.letv.net.request.RequestParams;

// Endpoint wrapper for authorization requests.
public class AuthEndpointRequest extends HttpRequest {

    public AuthEndpointRequest(String base, String path, RequestParams params, int method) {
        super(base, path, params, method);
    }
}
