package com.jalsavan.textbooktv.data;

/**
 * 微信扫码登录结果（tv/wxLogin 返回）
 */
public class WXLogin {
    // 微信是否已绑定手机号
    public boolean isBind;
    // 已绑定：登录的用户；未绑定：只有微信的 unionId、openId
    public UserData user;
}
