/*
 * Maps login error codes 20101 through 20110 to Chinese prompt text and any other code to a
 * generic login-failure message.
 */
package com.letv.tvos.intermodal.login.model;

/**
 * 登录错误码对应的提示
 */
public class LoginCode {

    public static String getMessage(int code) {
        // Example: 20105 returns the expired-login prompt; 20111, 0 and negative codes fall
        // through to the default.
        switch (code) {
            case 20101:
                return "网络异常，请检查网络";
            case 20102:
                return "账号不一致，请重新登录";
            case 20103:
                return "应用没有授权权限";
            case 20104:
                return "授权失败";
            case 20105:
                return "登录已过期，请重新登录";
            case 20106:
                return "版本已过期";
            case 20107:
                return "用户不存在";
            case 20108:
                return "缺少AppId";
            case 20109:
                return "电视未登录乐视账号，请先在系统设置中登录";
            case 20110:
                return "当前设备不是乐视电视";
            default:
                return "登录失败";
        }
    }
}
