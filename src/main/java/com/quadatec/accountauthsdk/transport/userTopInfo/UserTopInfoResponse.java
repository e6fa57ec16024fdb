package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.quadatec.accountauthsdk.transport.userInfo.UserInfoResponse;

// Parses user top info payloads (the user info fields).
public class UserTopInfoResponse<T> extends UserInfoResponse<T> {
}
