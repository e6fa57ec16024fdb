/*
 * Builds a statistics request. The fluent setters fill in fields, and build passes the builder
 * itself to the IRequest constructor.
 */
package com.letv.tvos.statistics.application.network;

import com.letv.tvos.statistics.application.holder.ResultHolder;

import java.lang.reflect.Type;
import java.util.Map;

public final class RequestBuilder<T> {
	/**
	 * The fields are package-visible so classes in the same package can read them. Only the
	 * method, params and callback have setters here, and the others keep these defaults unless
	 * they are set from within the package.
	 */
	int timeout = 1;
	/**
	 * Requests use GET unless method is called.
	 */
	IRequest.RequestMethod method = IRequest.RequestMethod.GET;
	IRequest.RequestProtocol protocol = IRequest.RequestProtocol.HTTP;
	Map<String, String> params;
	Object body;
	Type type;
	RequestDispatcher dispatcher;
	String url;
	ResultHolder<ResponseCallback<T>> resultHolder;
	ResponseCallback<T> callback;
	Object tag;
	boolean cacheable;

	public RequestBuilder(String url, Type type) {
		this.url = url;
		this.type = type;
	}

	public final RequestBuilder<T> method(IRequest.RequestMethod method) {
		this.method = method;
		return this;
	}

	/**
	 * The map is stored as given, not copied.
	 */
	public final RequestBuilder<T> params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public final RequestBuilder<T> callback(ResponseCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	public final IRequest<T> build() {
		return new IRequest<T>(this);
	}
}
