/*
 * Abstract request holding a mutable url and host plus the constructor-time url. Subclasses supply
 * the address actually requested and the POST parameters that HttpRequester sends.
 */
package com.letv.net.request;

/**
 * 简化的request对象
 */
public abstract class Request {
	/** 请求的url */
	public String url;

	/** 请求的host */
	public String host;

	/**
	 * url是否使用了host
	 */
	public boolean hasHost = false;

	/** 构造时传入的url */
	public final String originalUrl;

	public final int type;

	public Request(String url, String host, int type) {
		this.url = url;
		this.host = host;
		this.type = type;
		this.originalUrl = url;
	}

	/**
	 * 返回实际的请求url
	 */
	public abstract String resolveUrl();

	public abstract StringBuilder buildParams();
}
