/*
 * Unchecked exception that carries a numeric error code alongside its message. The constants mix
 * HTTP status values with gateway and SDK codes, and ApiSession uses the ones named after
 * exception types to tag the causes it wraps. The static getErrCode maps any Throwable to one of
 * these codes.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import java.io.IOException;

public class GatewayException extends RuntimeException {
	private static final long serialVersionUID = 1323261283753049415L;

	public final static int OK = 200;

	public final static int NotFoundInterfaceException = 1002;
	public final static int NotFoundMethodException = 1003;
	public final static int ResultIsNullExcepiton = 1004;
	public final static int HsfException = 1005;
	public final static int HsfServiceNotFoundException = 1006;
	public final static int GatewayReturnJsonError = 1007;

	public final static int SC_BAD_REQUEST = 400;
	public final static int SC_UNAUTHORIZED = 401;
	public final static int SC_FORBIDDEN = 403;
	public final static int SC_NOT_FOUND = 404;
	public final static int SC_METHOD_NOT_ALLOWED = 405;
	public final static int SC_INTERNAL_SERVER_ERROR = 500;
	public final static int METHOD_NOT_FOUND = 603;
	public final static int INVALID_ARGUMENT = 604;
	public final static int UnknowException = 1001;

	public final static int GATEWAY_SDK_UNKNOW_ERROR = 601;
	public final static int AuthBizException = 608;
	public final static int GatewayIOException = 609;
	public final static int UnsupportedEncodingException = 610;
	public final static int MalformedURLException = 611;
	public final static int SocketTimeoutException = 612;
	public final static int GATEWAY_SDK_TIMEOUT = 605;
	public final static int GATEWAY_SDK_IOERROR = 606;
	public final static int GATEWAY_SDK_EXCEPTION = 607;
	public static final int SERVICE_NOT_FOUND = 602;

	protected int errCode;

	public GatewayException(int errCode, String errMess) {
		// The code is prefixed to the message, so code 609 with "timeout" gives "(err=609):
		// timeout".
		super("(err=" + errCode + "): " + errMess);
		this.errCode = errCode;
	}

	public GatewayException(int errCode, String errMess, Throwable e) {
		super("(err=" + errCode + "): " + errMess, e);
		this.errCode = errCode;
	}

	/**
	 * errCode keeps its default of 0 with this constructor.
	 */
	public GatewayException(String errMess) {
		super(errMess);
	}

	public int getErrCode() {
		return errCode;
	}

	/**
	 * Null maps to 200, the OK value, and a GatewayException keeps its own code. Other
	 * IOExceptions give 606 and other Exceptions give 607. Anything else, such as an Error, gives
	 * 601.
	 */
	public static int getErrCode(Throwable e) {
		if (e == null) {
			return 200;
		}
		if (e instanceof GatewayException) {
			return ((GatewayException) e).getErrCode();
		} else if (e instanceof IOException) {
			return GATEWAY_SDK_IOERROR;
		} else if (e instanceof Exception) {
			return GATEWAY_SDK_EXCEPTION;
		} else {
			return GATEWAY_SDK_UNKNOW_ERROR;
		}
	}
}
