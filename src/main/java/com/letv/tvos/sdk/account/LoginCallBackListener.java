/*
 * Login callback: success delivers AccountInfo, with a separate logout notification.
 */
package com.letv.tvos.sdk.account;

import com.letv.tvos.sdk.account.model.AccountInfo;

public interface LoginCallBackListener extends CallBackListener<AccountInfo> {
	public void onLogout();
}
