/*
 * Callback run on return from the startup or exit picture ad.
 */
package com.letv.tvos.sdk.account;

public interface BackCallBackListener {
	/* 开机广告/退出广告 返回 */
	public void onBack();
}
