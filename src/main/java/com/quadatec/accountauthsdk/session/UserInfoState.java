/*
 * Keeps a context, a user-info callback and a map that starts with the same nine keys
 * UserInfoFetcher fills, each set to an empty string. Readers therefore find every key present
 * even before any response has arrived.
 */
package com.quadatec.accountauthsdk.session;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import java.util.HashMap;

/*
 * Holds user info flow state and its callback.
 */
public final class UserInfoState {

    public Context mContext;
    public LetvAccountAuthSDK.GetUserInfoCallback userInfoCallback;
    public HashMap<String, Object> userInfo;

    public UserInfoState(Context context) {
        mContext = context;
        userInfo = new HashMap<>();
        userInfo.put("letv_uid", "");
        userInfo.put("nickname", "");
        userInfo.put("access_token", "");
        userInfo.put("file_300*300", "");
        userInfo.put("file_200*200", "");
        userInfo.put("file_70*70", "");
        userInfo.put("file_50*50", "");
        userInfo.put("mobile", "");
        userInfo.put("email", "");
    }
}
