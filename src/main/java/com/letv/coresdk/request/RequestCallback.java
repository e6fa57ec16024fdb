package com.letv.coresdk.request;

/**
 * @Description: receives the result of a request.
 */
public interface RequestCallback {

	/**
	 * Request result
	 * 
	 * @param status
	 *            Request status code
	 * @param message
	 *            Error desc returned by server
	 * @param errorCode
	 *            Error code returned by server
	 * @param LetvBaseBean
	 *            Request result returned by server
	 */
	public void callback(int status, String message, String errorCode,
			Object LetvBaseBean);
}
