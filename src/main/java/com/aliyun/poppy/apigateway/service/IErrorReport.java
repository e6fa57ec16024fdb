package com.aliyun.poppy.apigateway.service;

/**
 * 网关错误上报服务
 */
public interface IErrorReport {

    /**
     * @param type 10 网关错误，20 业务错误
     * @param code 错误码
     * @param msg  错误信息
     */
    void reportError(int type, int code, String msg);
}
