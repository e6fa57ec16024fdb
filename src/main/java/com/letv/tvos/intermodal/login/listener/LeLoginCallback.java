/*
 * Login result callback with a success path carrying UserInfo and a failure path carrying an int
 * code and a message.
 */
package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

/**
 * 登录结果回调
 */
public interface LeLoginCallback {

    void onLeLoginSuccess(UserInfo userInfo);

    void onLeLoginFailure(int errorCode, String errorMessage);
}
