/*
 * Checked exception for auth-stage failures; invoke rethrows it unwrapped.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

public class AuthBizException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuthBizException(String message) {
		super(message);
	}
}
