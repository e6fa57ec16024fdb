package com.aliyun.poppy.apigateway.client;

import com.aliyun.poppy.apigateway.client.net.HttpConnection;
import com.aliyun.poppy.apigateway.jsonrpc.AuthBizException;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayIOException;
import com.aliyun.poppy.apigateway.jsonrpc.Request;
import com.aliyun.poppy.apigateway.jsonrpc.Result;

/**
 * 鉴权方式规范，根据Request声明，配置本地环境、参数
 * 
*/
public interface AuthModule {

    /**
     * 执行需要调用之前，调用方法，保证调用前参数的处理和补全。
     * <br/>（生成签名、加密被放到此方法中完成）
     * @param request 调用所需参数信息
     */
    public abstract void beforeInvoke(Request request) throws AuthBizException;
    
    
    /**
     * 对接收到的服务器的信息进行处理的方式
     * @param connection 本次请求所用的连接
     * @param request 对应的请求信息
     * @param data 服务器返回的数据源
     * @return 解密后的结果信息
     * @throws AuthBizException
     * @throws GatewayIOException
     */
    public abstract Result afterInvoke(HttpConnection connection, Request request, byte [] data) throws AuthBizException, GatewayIOException;
}
