/*
 * Holds one network request: URL, protocol, method, timeout, params, body, the Type used for the
 * result, the dispatcher, the result holder and the callback. Every field is copied once from a
 * RequestBuilder in the package-private constructor. After that, only the dispatcher, callback,
 * tag and status can be changed, through setters. The two nested enums pair each constant with its
 * upper-case name.
 */
package com.letv.tvos.statistics.application.network;

import com.letv.tvos.statistics.application.holder.ResultHolder;

import java.lang.reflect.Type;
import java.util.Map;

public final class IRequest<T> {
	private Map<String, String> params;
	private RequestProtocol protocol;
	private RequestMethod method;
	/**
	 * The default of 1 never survives construction, because the constructor overwrites it with the
	 * builder's value.
	 */
	private int timeout = 1;
	private Object body;
	private Type type;
	private RequestDispatcher dispatcher;
	private String url;
	private ResultHolder<ResponseCallback<T>> resultHolder;
	private ResponseCallback<T> callback; // 请求结果回调
	@SuppressWarnings("unused")
	private int status; // 请求执行标记
	private Object tag;
	private boolean cacheable;

	/**
	 * Package-private, so requests can be created only inside this package, through
	 * RequestBuilder. Maps and objects are stored as the same references the builder holds.
	 */
	IRequest(RequestBuilder<T> builder) {
		this.timeout = builder.timeout;
		this.method = builder.method;
		this.protocol = builder.protocol;
		this.params = builder.params;
		this.body = builder.body;
		this.type = builder.type;
		this.dispatcher = builder.dispatcher;
		this.url = builder.url;
		this.resultHolder = builder.resultHolder;
		this.callback = builder.callback;
		this.tag = builder.tag;
		this.cacheable = builder.cacheable;
	}

	/**
	 * Returns this so that a dispatcher can be set and the request passed on in one expression.
	 */
	public final IRequest setDispatcher(RequestDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		return this;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setCallback(ResponseCallback<T> callback) {
		this.callback = callback;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final boolean isCacheable() {
		return cacheable;
	}

	public final Object getTag() {
		return tag;
	}

	public final RequestMethod getMethod() {
		return method;
	}

	public final Map<String, String> getParams() {
		return params;
	}

	public final Type getType() {
		return type;
	}

	public final RequestDispatcher getDispatcher() {
		return dispatcher;
	}

	public final String getUrl() {
		return url;
	}

	public final ResultHolder<ResponseCallback<T>> getResultHolder() {
		return resultHolder;
	}

	public final ResponseCallback<T> getCallback() {
		return callback;
	}

	public final Object getBody() {
		return body;
	}

	public enum RequestMethod {
		POST("POST"),
		GET("GET");

		private String requestMethodName;

		private RequestMethod(String protocolName) {
			this.requestMethodName = protocolName;
		}

		/**
		 * Returns the name given to the constant, for example "POST" for POST.
		 */
		public final String getRequestMethodName() {
			return this.requestMethodName;
		}
	}

	public enum RequestProtocol {
		HTTP("HTTP"),
		HTTPS("HTTPS");

		private String requestProtocol;

		private RequestProtocol(String protocolName) {
			this.requestProtocol = protocolName;
		}

		public final String requestProtocolName() {
			return this.requestProtocol;
		}
	}

}
