/*
 * Reads each profile field of a user info reply by its key from the data inherited from
 * BaseUserResponse, through AccountProvider.getStringOrEmpty. The four avatar fields use
 * size-suffixed keys, from file_300*300 down to file_50*50.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.quadatec.accountauthsdk.AccountProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

// Parses user info payloads.
public class UserInfoResponse<T> extends BaseUserResponse<T> {

    @Override
    public String getNickname() {
        return AccountProvider.getStringOrEmpty(data, "nickname");
    }

    @Override
    public String getFile300() {
        // The key contains a literal asterisk between the two sizes, so it must be matched exactly
        // as written.
        return AccountProvider.getStringOrEmpty(data, "file_300*300");
    }

    @Override
    public String getFile200() {
        return AccountProvider.getStringOrEmpty(data, "file_200*200");
    }

    @Override
    public String getFile70() {
        return AccountProvider.getStringOrEmpty(data, "file_70*70");
    }

    @Override
    public String getFile50() {
        return AccountProvider.getStringOrEmpty(data, "file_50*50");
    }

    @Override
    public String getMobile() {
        return AccountProvider.getStringOrEmpty(data, "mobile");
    }

    @Override
    public String getEmail() {
        return AccountProvider.getStringOrEmpty(data, "email");
    }
}
