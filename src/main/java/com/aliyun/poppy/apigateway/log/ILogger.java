package com.aliyun.poppy.apigateway.log;

/**
 * 网关SDK的日志接口，可通过LoggerFactory.setILogger替换
 */
public interface ILogger {
    void d(String msg);

    void d(String msg, Throwable t);

    void i(String msg);

    void i(String msg, Throwable t);

    void w(String msg);

    void w(String msg, Throwable t);

    void e(String msg);

    void e(String msg, Throwable t);
}
