/*
 * Describes the access token call, with its base URL taken from ServerUrls when the object is
 * built, path /oauthopen/accesstoken, and method 8193.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.letv.net.request.RequestParams;
import com.quadatec.accountauthsdk.config.ServerUrls;
import com.quadatec.accountauthsdk.transport.AuthEndpointRequest;

// Endpoint descriptor for the oauth access token call.
public final class AccessTokenEndpoint extends AuthEndpointRequest {
    
    public AccessTokenEndpoint(RequestParams params) {
        super(ServerUrls.getBaseUrl(), "/oauthopen/accesstoken", params, 8193);
    }
}
