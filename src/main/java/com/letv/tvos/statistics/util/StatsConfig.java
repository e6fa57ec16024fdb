/*
 * Holds the statistics settings as mutable static fields: app key, channel and server URL.
 * ReportManager.updateOnlineConfig can replace the URL at runtime.
 */
package com.letv.tvos.statistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.letv.commons.utils.AppUtil;
import com.letv.tvos.statistics.exception.LetvSdkAppkeyNotFoundException;

/** 统计配置：appKey、渠道、统计服务器地址 */
public final class StatsConfig {
	public static final String META_APPKEY = "LETV_APPKEY";

	public static String appKey;
	/**
	 * When the channel is null, it is left out of the request parameters.
	 */
	public static String channel;
	public static String serverUrl = "http://stat.tvos.example/statistics";

	/** 未调用 setAppKey 时读取 AndroidManifest 中的 LETV_APPKEY */
	public static String getAppKey(Context context) {
		// The manifest value is cached in the static field, so later calls skip the lookup.
		if (TextUtils.isEmpty(appKey)) {
			appKey = AppUtil.getMetaData(context, META_APPKEY);
		}
		if (TextUtils.isEmpty(appKey)) {
			// Throws when neither a set key nor a manifest key exists, so callers need one of the
			// two.
			throw new LetvSdkAppkeyNotFoundException();
		}
		return appKey;
	}
}
