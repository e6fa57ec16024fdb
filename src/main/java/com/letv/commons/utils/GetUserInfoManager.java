package com.letv.commons.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** 从系统账号 ContentProvider 读取当前用户的某一项信息（uid、token 等） */
public class GetUserInfoManager {
	private static final Uri USER_INFO_URI = Uri.parse("content://com.letv.account.userinfo/com.letv");
	private static GetUserInfoManager instance;

	public static synchronized GetUserInfoManager getInstance() {
		if (instance == null) {
			instance = new GetUserInfoManager();
		}
		return instance;
	}

	/** 读取失败或没有该项时返回 null */
	public String getUserInfo(Context context, String key) {
		Cursor cr = null;
		try {
			cr = context.getContentResolver().query(USER_INFO_URI, new String[] { key }, null, null, null);
			if (cr != null && cr.moveToFirst()) {
				return cr.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return null;
	}
}
