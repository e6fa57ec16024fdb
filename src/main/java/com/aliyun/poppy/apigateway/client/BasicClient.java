/*
 * Builds a gateway client from an ApiSession pointed at one URL, with a BasicModule attached as
 * its auth module so each call carries the Basic credential. Setters forward either to the session
 * (timeouts, POST, keep-alive, network proxy) or to the module (encryption flag), and getService
 * returns the proxy the session creates for the named service.
 */
package com.aliyun.poppy.apigateway.client;

import com.aliyun.poppy.apigateway.jsonrpc.ApiSession;
import com.aliyun.poppy.apigateway.util.U;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class BasicClient implements IClient {

	protected ApiSession session;
	protected BasicModule authModule;

	/**
	 * ishttps only picks the https or http form of the same gateway URL; the other three values
	 * are handed to BasicModule.
	 */
	public static BasicClient getBasicClient(String appkey,
			String appsecret, String track_id, boolean ishttps) {
		if (ishttps) {
			return new BasicClient(appkey, appsecret, track_id,
					"https://api.gateway.example/api/v1");
		} else {
			return new BasicClient(appkey, appsecret, track_id,
					"http://api.gateway.example/api/v1");
		}
	}

	public BasicClient() {
		this("taobao", "anonymouse", "anonymouse", "http://api.gateway.example/api/v1");
	}

	private BasicClient(String appkey, String appsecret, String track_id,
			String ynet_url) {
		// When U.isEmpty holds for the given URL, the plain-http default is used instead.
		if (U.isEmpty(ynet_url)) {
			ynet_url = "http://api.gateway.example/api/v1";
		}
		// 基础设置
		session = new ApiSession(false);
		session.setUrl(ynet_url);
		// 加入授权组件
		authModule = new BasicModule(appkey, appsecret, track_id);
		session.setAuthModule(authModule);
	}

	@Override
	public void setConnectTimeout(int millis) {
		session.setConnectTimeout(millis);
	}

	@Override
	public void setReadTimeout(int millis) {
		session.setReadTimeout(millis);
	}

	@Override
	public void setPost(boolean ispost) {
		session.setPost(ispost);
	}

	@Override
	public void setNeedEncrypt(boolean isneedEncrypt) {
		authModule.setNeedEncrypt(isneedEncrypt);
	}

	public String getUrl() {
		return session.getUrl();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getService(String service_name, Class<T> t) {
		return session.createProxy(service_name, t);
	}

	@Override
	public void setProxy(String host, int port) {
		this.setProxy(Proxy.Type.HTTP, host, port);
	}

	public void setProxy(String proxy) {
		// 按最后一个":"拆出主机和端口，再组装成 HTTP 代理
		String ip = proxy.substring(0, proxy.lastIndexOf(":"));
		String port = proxy.substring(proxy.lastIndexOf(":") + 1,
				proxy.length());

		this.setProxy(Proxy.Type.HTTP, ip, Integer.parseInt(port));
	}

	public void setProxy(Proxy.Type mProxyType, String host, int port) {
		Proxy proxy = new Proxy(mProxyType, new InetSocketAddress(host, port));
		session.setNetProxy(proxy);
	}

	@Override
	public void setNeedExtraData(boolean isNeed) {
		// BasicModule 不需要额外数据
	}

	@Override
	public void setKeepAlive(boolean isNeed) {
		session.setKeepAlive(isNeed);
	}
}
