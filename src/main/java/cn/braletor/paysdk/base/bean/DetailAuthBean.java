/*
 * Parsed reply of getDetailAuth: HttpRequest maps that method name to this class, and fastjson
 * fills code, msg and authCode before the listener receives it.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 授权结果
 */
public class DetailAuthBean {
    private String code;
    private String msg;
    private String authCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
