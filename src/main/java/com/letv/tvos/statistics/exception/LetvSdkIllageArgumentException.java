/*
 * Unchecked exception that carries only the message given by the caller.
 */
package com.letv.tvos.statistics.exception;

public class LetvSdkIllageArgumentException extends RuntimeException {

	public LetvSdkIllageArgumentException(String msg) {
		super(msg);
	}
}
