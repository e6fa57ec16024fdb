/*
 * Describes the refresh token call, with its base URL taken from ServerUrls when the object is
 * built, path /oauthopen/refreshtoken, and method 8193.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.letv.net.request.RequestParams;
import com.quadatec.accountauthsdk.config.ServerUrls;
import com.quadatec.accountauthsdk.transport.AuthEndpointRequest;

// Endpoint descriptor for refresh token call.
public final class RefreshTokenEndpoint extends AuthEndpointRequest {

    public RefreshTokenEndpoint(RequestParams params) {
        super(ServerUrls.getBaseUrl(), "/oauthopen/refreshtoken", params, 8193);
    }
}
