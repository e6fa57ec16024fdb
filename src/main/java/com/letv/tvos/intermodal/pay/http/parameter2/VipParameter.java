/*
 * Builds the VIP request on a fresh instance, carrying the logged-in user's uid as userId, read
 * from the "user_info" JSON in shared preferences.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.google.gson.Gson;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.login.model.UserInfo;

public class VipParameter extends LetvBaseParameter {
	/**
	 * sso_uid
	 */
	private static final String P_USER_ID = "userId";
	
	public LetvBaseParameter combineBaseParams() {

		LetvBaseParameter mCreateOrderParameter = new VipParameter();

		String user = SharedPreferencesManager.getString("user_info",null);
		UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);

		// With no stored user, Gson yields null and no userId is added.
		if (userInfo != null) {
			mCreateOrderParameter.put(P_USER_ID, userInfo.getUid());
		}

		return mCreateOrderParameter;

	}

}
