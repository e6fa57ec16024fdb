/*
 * Shared HTTP settings: timeouts in milliseconds, redirect and retry counts, the WAP proxy
 * addresses that ApnChecker.getProxy reads, multipart boundary strings, and integer codes for
 * request method and connection state.
 */
package com.letv.component.feedback.utils;

public class LetvHttpConstant {

	public static boolean isDebug;

	public static void setDebug(boolean isDebug) {
		LetvHttpConstant.isDebug = isDebug;
	}

	public static final int CONNECT_TIMEOUT = 10000;

	public static final int READ_TIMEOUT = 10000;

	public static final int REDIRECT_COUNT = 3;

	public static final int RETRY_COUNT = 3;

	public static final int WAP_PROXY_PORT = 80;
	
	public static final String CM_WAP_PROXY = "10.0.0.172";
	
	public static final String CT_WAP_PROXY = "10.0.0.200";
	
	public static final String MULTIPART_FORM_DATA = "multipart/form-data";
	
	public static final String BOUNDARY = "7cd4a6d158c"; // 边界标识
	
	/**
	 * MP_BOUNDARY ("--7cd4a6d158c") opens each multipart part. END_MP_BOUNDARY adds a trailing
	 * "--" to close the body, following multipart/form-data syntax.
	 */
	public static final String MP_BOUNDARY = "--" + BOUNDARY;
	
	public static final String END_MP_BOUNDARY =  "--" + BOUNDARY+ "--";

	public interface Method {
		int GET = 100;
		int POST = 101;
	}

	public interface Timeout {
		/**
		 * These repeat the top-level values of 10000 ms, which is 10 seconds.
		 */
		int CONNECT_TIMEOUT = 10000;
		int READ_TIMEOUT = 10000;
	}

	public interface NetConnectState {
		int NET_CONNECT_FALSE = 1;
		int NET_CONNECT_SUCCEED = 2;
		int NET_CONNECT_URL_IS_NULL = 3;
	}

	public static final String LOG = "LetvHttp";

}
