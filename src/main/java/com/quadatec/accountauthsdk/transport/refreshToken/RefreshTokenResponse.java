/*
 * Reads access_token, refresh_token and letv_uid from the JSON data that setResult parsed. Each
 * lookup goes through AccountProvider.getStringOrEmpty, so the getters work only after setResult
 * has run.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.quadatec.accountauthsdk.AccountProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

// Parses refresh token payloads.
public class RefreshTokenResponse<T> extends BaseUserResponse<T> {

    public String getAccessToken() {
        return AccountProvider.getStringOrEmpty(data, "access_token");
    }

    public String getRefreshToken() {
        return AccountProvider.getStringOrEmpty(data, "refresh_token");
    }

    public String getUid() {
        return AccountProvider.getStringOrEmpty(data, "letv_uid");
    }
}
