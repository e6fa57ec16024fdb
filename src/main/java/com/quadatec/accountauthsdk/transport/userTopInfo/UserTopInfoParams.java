package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.quadatec.accountauthsdk.transport.userInfo.UserInfoParams;

// Parameters for the user top info call (same as user info).
public final class UserTopInfoParams extends UserInfoParams {

    /**
     * Identical to UserInfoParams; a separate type only for the top info call.
     */
    public UserTopInfoParams(String clientId, String uid, String accessToken) {
        super(clientId, uid, accessToken);
    }
}
