package com.letv.commons.utils;

import android.content.Context;

import com.letv.commons.model.LetvUser;

/** 读取系统账号中当前用户的 uid 或 token */
public class GetUserInfoManager {
	private static GetUserInfoManager instance;

	public static synchronized GetUserInfoManager getInstance() {
		if (instance == null) {
			instance = new GetUserInfoManager();
		}
		return instance;
	}

	/** 未登录、读取失败或不认识的 key 时返回 null */
	public String getUserInfo(Context context, String key) {
		LetvUser user = AppUtil.getLetvUser(context);
		if (user == null) {
			return null;
		}
		if ("uid".equals(key)) {
			return user.uid;
		}
		return "token".equals(key) ? user.token : null;
	}
}
