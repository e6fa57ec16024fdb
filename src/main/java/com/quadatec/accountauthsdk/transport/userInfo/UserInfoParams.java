/*
 * Fills client_id, uid and access_token at construction, so an instance is ready to send as soon
 * as it is built.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.quadatec.accountauthsdk.transport.AuthParams;

// Parameters for the user info call.
public class UserInfoParams extends AuthParams {

    public UserInfoParams(String clientId, String uid, String accessToken) {
        put("client_id", clientId);
        put("uid", uid);
        put("access_token", accessToken);
    }
}
