/*
 * Builds the refresh parameters, putting the client id, refresh token and uid under the keys
 * client_id, refreshtoken and uid.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.quadatec.accountauthsdk.transport.AuthParams;

// Parameters for the refresh token exchange call.
public final class RefreshTokenParams extends AuthParams {

    public RefreshTokenParams(String clientId, String refreshToken, String uid) {
        put("client_id", clientId);
        put("refreshtoken", refreshToken);
        put("uid", uid);
    }
}
