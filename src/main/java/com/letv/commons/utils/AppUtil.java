/*
 * Static helpers that ask PackageManager for this app's version name and manifest meta-data and
 * for another package's presence and version code, and read the current account through
 * GetUserInfoManager and an account content provider. Failed package and provider lookups are
 * caught and printed, and the method then returns a fallback: an empty string, null, -1 or false.
 */
package com.letv.commons.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.commons.model.LetvUser;

public class AppUtil {

	/**
	 * GET_META_DATA is needed for appInfo.metaData to be filled; returns null if the own package
	 * is not found.
	 */
	private static ApplicationInfo getApplicationInfo(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	/**
	 * 得到本应用的版本号
	 */
	public static String getVersionName(Context context) {
		// Stays empty if the lookup throws; otherwise takes packageInfo.versionName, which can
		// itself be null when the manifest sets none.
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 得到manifest中字段
	 */
	public static String getMetaData(Context context, String key) {
		String value = null;
		// An empty key, a missing meta-data bundle or an absent entry all give null; a non-string
		// value goes through toString, e.g. an integer 5 becomes "5".
		if (!TextUtils.isEmpty(key)) {
			ApplicationInfo appInfo = getApplicationInfo(context);
			if (appInfo != null && appInfo.metaData != null) {
				Object data = appInfo.metaData.get(key);
				if (data != null) {
					value = data.toString();
				}
			}
		}
		return value;
	}

	/**
	 * 获取第三方应用的VersionCode
	 */
	public static int getVersionCode(Context context, String packageName) {
		// -1 marks an empty package name or a package that is not installed.
		int versionCode = -1;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}

	/**
	 * 根据uid和token是否都存在判断系统账号是否已登录
	 */
	public static boolean GetSystemAccountState(Context context) {
		boolean isLongin;
		String uid = GetUserInfoManager.getInstance().getUserInfo(context, "uid");
		String token = GetUserInfoManager.getInstance().getUserInfo(context, "token");
		// Logged in only when both uid and token are non-empty; either one alone counts as logged
		// out.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
			isLongin = true;
		} else {
			isLongin = false;
		}
		return isLongin;
	}

	public static String getLetvToken(Context context) {
		String token = GetUserInfoManager.getInstance().getUserInfo(context, "token");
		// Logs only whether a token is present, not its value.
		LetvLog.d("letv user token present:" + !TextUtils.isEmpty(token));
		return token;
	}

	/**
	 * 从账号ContentProvider读取当前用户信息，读取失败返回null
	 */
	public static LetvUser getLetvUser(Context context) {
		Cursor cr = null;
		try {
			Uri user_column = Uri.parse("content://com.letv.account.userinfo/com.letv");
			cr = context.getContentResolver().query(user_column, null, null, null, null);
			// Only the first row is read; a null or empty cursor falls through to return null.
			if (cr != null && cr.moveToFirst()) {
				LetvUser u = new LetvUser();
				u.uid = cr.getString(cr.getColumnIndex("uid"));
				u.loginName = cr.getString(cr.getColumnIndex("login_name"));
				u.bean = cr.getString(cr.getColumnIndex("bean"));
				u.passwd = cr.getString(cr.getColumnIndex("password"));
				u.token = cr.getString(cr.getColumnIndex("token"));
				u.nickname = cr.getString(cr.getColumnIndex("nick_name"));
				u.deadLine = cr.getString(cr.getColumnIndex("dead_line"));
				return u;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the cursor is closed even after the early return of u.
			if (cr != null) {
				cr.close();
			}
		}
		return null;
	}

	/**
	 * 检查某个包名对应的应用是否安装在机器上
	 */
	public static boolean isInstallApp(Context context, String packageName) {
		boolean installed = false;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			try {
				// An absent package throws NameNotFoundException, which leaves installed false, as
				// does a null context or empty name.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
				if (info != null) {
					installed = true;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return installed;
	}

}
