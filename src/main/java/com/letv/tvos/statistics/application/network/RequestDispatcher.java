/*
 * Runs an IRequest through NetManager and passes the parsed result or the failure on to that
 * request's receiver. The request's status moves from running to done or failed.
 */
package com.letv.tvos.statistics.application.network;

import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.commons.net.Url;

/** 执行统计请求，结果交给请求的回调 */
public final class RequestDispatcher {
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_FAILED = 3;

	public final <T> void dispatch(final IRequest<T> request) {
		// The request records which dispatcher ran it and is marked running before the network
		// call starts.
		request.setDispatcher(this);
		request.setStatus(STATUS_RUNNING);
		// POST maps to Url.POST, and every other method is sent as GET.
		int method = request.getMethod() == IRequest.RequestMethod.POST ? Url.POST : Url.GET;
		NetManager.getInstance().doRequest(new Url(request.getUrl(), method, request.getParams()),
				new RequestHttpCallback<T>(request.getType()) {
					@Override
					public void responseSuccess(T entry) {
						request.setStatus(STATUS_DONE);
						ResponseCallback<T> callback = callbackOf(request);
						if (callback != null) {
							callback.onSuccess(entry);
						}
					}

					@Override
					public void onFailure(int errorcode, String message) {
						request.setStatus(STATUS_FAILED);
						ResponseCallback<T> callback = callbackOf(request);
						if (callback != null) {
							callback.onFailure(errorcode, message);
						}
					}
				});
	}

	/**
	 * A direct callback wins over the result holder. A holder whose receiver has been collected
	 * gives null, and then the result is dropped.
	 */
	private static <T> ResponseCallback<T> callbackOf(IRequest<T> request) {
		if (request.getCallback() != null) {
			return request.getCallback();
		}
		return request.getResultHolder() == null ? null : request.getResultHolder().get();
	}
}
