/*
 * Groups three string constants for SMS request types; the annotation itself is dropped at compile
 * time.
 */
package com.jalsavan.textbooktv.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SmsType {
    String register = "register";// 注册
    String resetPass = "resetPass";// 重置密码
    String wxBind = "wxBind";//微信登录绑定
}
