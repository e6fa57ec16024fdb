/*
 * Unchecked exception with a fixed message that points to the app key declaration in
 * AndroidManifest.xml.
 */
package com.letv.tvos.statistics.exception;

public class LetvSdkAppkeyNotFoundException extends RuntimeException {

	public LetvSdkAppkeyNotFoundException() {
		super("appkey not found ,have you declared appkey in your AndroidManifest.xml?");
	}
}
