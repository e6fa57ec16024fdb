/*
 * Builds an API gateway client that pairs an ApiSession with a KanBoxModule. The ApiSession holds
 * the endpoint URL, timeouts, proxy and transport options. The KanBoxModule holds the app key, the
 * account identity and the flags for encryption, kp and extra data. The module is attached to the
 * session as its auth module. The static factories choose an https or http endpoint, and each
 * setter forwards to either the session or the module.
 */
package com.aliyun.poppy.apigateway.client;

import android.content.Context;

import com.aliyun.poppy.apigateway.jsonrpc.ApiSession;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.aliyun.poppy.apigateway.util.U;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class TYIDClient implements IClient {

    protected ApiSession session;

    protected KanBoxModule authModule;

    /**
     * @param context  android应用的context
     * @param appKey   应用的appKey
     * @param identity 账号身份信息
     * @param useHttps 是否使用https服务地址
     * @throws GatewayException
     */
    public static TYIDClient getTYIDClient(Context context, String appKey, YunOSIdentity identity, boolean useHttps) throws GatewayException {
        if (useHttps) {
            return new TYIDClient(context, appKey, identity, "https://api.gateway.example/api/v1");
        } else {
            return new TYIDClient(context, appKey, identity, "http://api.gateway.example/api/v1");
        }
    }

    /**
     * A non-null deviceApplicationContext is stored in TYIDProxyFactory before the client is
     * built, so a TYIDProxy that the factory has not yet created will use it instead of the
     * context passed to the factory. A null value leaves any earlier stored context in place.
     */
    public static TYIDClient getTYIDClient(Context pluginContext, Context deviceApplicationContext, String appKey, YunOSIdentity identity, boolean useHttps) throws GatewayException {
        if (deviceApplicationContext != null) {
            TYIDProxyFactory.setResContext(deviceApplicationContext);
        }

        if (useHttps) {
            return new TYIDClient(pluginContext, appKey, identity, "https://api.gateway.example/api/v1");
        } else {
            return new TYIDClient(pluginContext, appKey, identity, "http://api.gateway.example/api/v1");
        }
    }

    private TYIDClient(Context context, String appKey, YunOSIdentity identity, String url) throws GatewayException {
        // An empty url falls back to the https endpoint. Neither public factory passes an empty
        // one.
        if (U.isEmpty(url)) {
            url = "https://api.gateway.example/api/v1";
        }

        authModule = new KanBoxModule(context);
        authModule.setAppKey(appKey);
        authModule.setIdentity(identity);

        session = new ApiSession(false);
        session.setUrl(url);
        session.setAuthModule(authModule);
    }

    @Override
    public <T> T getService(String serviceUri, Class<T> serviceInterface) {
        // Proxy creation is delegated entirely to the session, which already carries the URL and
        // the auth module set up in the constructor.
        return session.createProxy(serviceUri, serviceInterface);
    }

    /**
     * 设置HTTP连接超时时间
     */
    @Override
    public void setConnectTimeout(int millisecond) {
        session.setConnectTimeout(millisecond);
    }

    /**
     * 设置HTTP读取超时时间
     */
    @Override
    public void setReadTimeout(int millisecond) {
        session.setReadTimeout(millisecond);
    }

    /**
     * 设置请求参数是否加密
     */
    @Override
    public void setNeedEncrypt(boolean need) {
        authModule.setNeedEncrypt(need);
    }

    /**
     * 设置Http请求是否使用Post方法
     */
    @Override
    public void setPost(boolean isPost) {
        session.setPost(isPost);
    }

    public String getUrl() {
        return session.getUrl();
    }

    public String getAppKey() {
        return authModule.getAppKey();
    }

    public boolean isNeedKP() {
        return authModule.isNeedKP();
    }

    /**
     * 是否将用户kp作为请求参数提交到服务网关
     *
     * @param needKP
     */
    public void setNeedKP(boolean needKP) {
        authModule.setNeedKP(needKP);
    }

    /**
     * @param host 代理主机地址
     * @param port 代理端口
     */
    @Override
    public void setProxy(String host, int port) {
        // The proxy type defaults to Proxy.Type.HTTP.
        setProxy(Proxy.Type.HTTP, host, port);
    }

    /**
     * @param host address，比如127.0.0.1:80
     */
    public void setProxy(String host) {
        String strHost = host.substring(0, host.lastIndexOf(":"));
        String strPort = host.substring(host.lastIndexOf(":") + 1, host.length());
        int port = Integer.parseInt(strPort);
        setProxy(Proxy.Type.HTTP, strHost, port);
    }

    public void setProxy(Proxy.Type type, String host, int port) {
        // InetSocketAddress attempts to resolve the host name and throws IllegalArgumentException
        // for a port outside 0 to 65535.
        Proxy proxy = new Proxy(type, new InetSocketAddress(host, port));
        session.setNetProxy(proxy);
    }

    public void useSpdy(boolean useSpdy) {
        session.useSpdy(useSpdy);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        session.setKeepAlive(keepAlive);
    }

    @Override
    public void setNeedExtraData(boolean needExtraData) {
        this.authModule.setNeedExtraData(needExtraData);
    }
}
