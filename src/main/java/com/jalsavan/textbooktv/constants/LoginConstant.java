/*
 * Two int login constants: a screen request code and a need-login flag value.
 */
package com.jalsavan.textbooktv.constants;

public class LoginConstant {

    // 登录返回码
    public static final int REQUEST_PICK_LOGIN = 10003;

    // 是否需要登录
    public static final int NEED_LOGIN = 1;
}
