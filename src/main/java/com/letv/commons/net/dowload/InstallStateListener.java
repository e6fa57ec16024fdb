/*
 * Callback told whether installing the package at a path succeeded or failed.
 */
package com.letv.commons.net.dowload;

public interface InstallStateListener {
	public void installSuccess(String path);
	public void installFailed(String path, String stateMsg);
}
