/*
 * IOException subtype that invoke reports as code 609; its cause may be any Exception.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import java.io.IOException;

public class GatewayIOException extends IOException {

	private static final long serialVersionUID = 1L;

	public GatewayIOException(String message, IOException cause) {
		super(message, cause);
	}

	public GatewayIOException(String message, Exception e) {
		super(message, e);
	}
}
