/*
 * Holds an error code and message pair as public fields.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class ErrorModel {

    /**
     * 错误码，如：LM240012
     */
    public String errorCode;

    /**
     * 错误提示描述，如：密码不正确
     */
    public String errorMsg;
}
