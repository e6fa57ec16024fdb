package com.letv.commons.net;

import java.util.HashMap;
import java.util.Map;

/** 一个请求的地址、方法与参数；请求头对所有请求生效 */
public class Url {
	public static final int GET = 0;
	public static final int POST = 1;

	private static final Map<String, String> sRequestHeaders = new HashMap<String, String>();

	private String url;
	private int method;
	private Map<String, String> params;

	public Url(String url) {
		this(url, GET, null);
	}

	public Url(String url, int method, Map<String, String> params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}

	/** 追加之后所有请求都带上的请求头 */
	public static void addRequestHeaders(Map<String, String> headers) {
		if (headers != null) {
			synchronized (sRequestHeaders) {
				sRequestHeaders.putAll(headers);
			}
		}
	}

	public static Map<String, String> getRequestHeaders() {
		synchronized (sRequestHeaders) {
			return new HashMap<String, String>(sRequestHeaders);
		}
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
