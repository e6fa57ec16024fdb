/*
 * Receives a request's parsed result, or an error code and message on failure.
 */
package com.letv.tvos.statistics.application.network;

public interface ResponseCallback<T> {
	public void onSuccess(T t);

	public void onFailure(int code, String message);
}
