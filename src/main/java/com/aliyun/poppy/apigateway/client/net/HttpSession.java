package com.aliyun.poppy.apigateway.client.net;

import com.aliyun.poppy.apigateway.client.LocalEnvironment;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayIOException;
import com.aliyun.poppy.apigateway.jsonrpc.Request;
import com.aliyun.poppy.apigateway.log.LoggerFactory;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

public class HttpSession {
    private CookieManager cookieManager;
    private Proxy proxy;
    private SSLSocketFactory sslSocketFactory;

    /**
     * 打开一个http链接
     */
    public HttpConnection openConnection(final String urlAdd,final Request request) throws GatewayIOException {
        String finalUrlAdd = urlAdd.replaceFirst("api.gateway.example", LocalEnvironment.getGatewayHost());
        if(!LocalEnvironment.checkDnsIpIsCorrect()){
            //校验dns是否正确
            if(request.getRetryTime() != 0 ){
                throw new GatewayIOException("dns timeout,stop retry",null);
            }
            finalUrlAdd = finalUrlAdd.replaceFirst("api.yunos.com",LocalEnvironment.getRandomVip());
        }else{
            if(request.getRetryTime() != 0 ){
                finalUrlAdd = finalUrlAdd.replaceFirst("api.yunos.com",LocalEnvironment.getRandomVip());
            }
        }
        LoggerFactory.getILogger().d(finalUrlAdd);
        return openConn(finalUrlAdd,request);
    }

    private HttpConnection openConn(String urlAdd,Request request) throws GatewayIOException{
        HttpConnection conn = new HttpConnection(this);
        try {
            conn.open(new URL(urlAdd));
        } catch (IOException e) {
            LoggerFactory.getILogger().e("HttpConnection openConn is error:"+e.getMessage());
            throw new GatewayIOException(e.getMessage(),e);
        }
        return conn;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public CookieManager createDefaultCookieManager() {
        return new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    }

    public void setCookieManager(boolean v) {
        if (v) {
            if (cookieManager == null) {
                cookieManager = createDefaultCookieManager();
            }
        } else {
            cookieManager = null;
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void useSpdy(boolean useSpdy) {
    }

    public boolean isUseSpdy() {
        return false;
    }
}
