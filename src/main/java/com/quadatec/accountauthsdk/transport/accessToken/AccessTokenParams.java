/*
 * Builds the code-exchange parameters, putting the client id, client secret and auth code under
 * the keys client_id, client_secret and code.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.quadatec.accountauthsdk.transport.AuthParams;

// Parameters for the token exchange call.
public final class AccessTokenParams extends AuthParams {
    
    public AccessTokenParams(String clientId, String clientSecret, String code) {
        put("client_id", clientId);
        put("client_secret", clientSecret);
        put("code", code);
    }
}
