/*
 * Callback that receives whether a user is logged in, together with a UserInfo.
 */
package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

/**
 * 检查登录状态回调
 */
public interface LeCheckLoginCallback {

    void onCheckLogin(boolean ifLogin, UserInfo userInfo);
}
