/*
 * Static facade for usage statistics. It forwards page, lifecycle, error and custom-event calls to
 * one shared EventManager, and forwards report policy and interval settings to ReportManager. The
 * label overloads turn a single label into a one-entry map before forwarding, and the duration
 * overloads pass an explicit duration where the plain ones pass 0. Settings such as the app key,
 * channel, session length, activity tracking and debug mode are written straight into static
 * fields of other classes, so they affect the whole process.
 */
package com.letv.tvos.statistics;

import android.content.Context;

import com.letv.tvos.statistics.util.StatsConfig;

import java.util.HashMap;
import java.util.Map;

public class LetvEventAgent {
	public static final String TAG = "LetvEventAgent";

	/**
	 * Policy codes for setDefaultReportPolicy; this class only passes the chosen value on to
	 * ReportManager.
	 */
	public static final int REPORT_POLICY_REAL_TIME = 1;

	public static final int REPORT_POLICY_INTERVAL = 2;

	public static final int REPORT_POLICY_LAUNCH = 3;

	private static boolean isInitSuccess = false;
	private static Context context;
	private static String appKey;
	/**
	 * Created when the class loads, so every static call below shares this one EventManager and
	 * its state.
	 */
	private static EventManager eventMangaer = new EventManager();

	// 设置默认的上传策略
	public static void setDefaultReportPolicy(Context context, int policy) {
		// Only the application context is handed on, never the caller's own context.
		ReportManager.setDefaultReportPolicy(context.getApplicationContext(), policy);
	}

	// 更新在线配置
	public static void updateOnlineConfig(Context context) {
		ReportManager.updateOnlineConfig(context);
	}

	// 上传数据
	public static void flush(Context context) {
		eventMangaer.flush();
	}

	// 设置appkey
	public static void setAppKey(String appkey) {
		// Writes StatsConfig.appKey, a static, so the key applies to every later report in the
		// process.
		StatsConfig.appKey = appkey;
	}

	public static void setChannel(String channel) {
		StatsConfig.channel = channel;
	}

	// 不做任何实现,保留
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public void setSessionContinueMillis(long millis) {
		// Although this is an instance method, it sets a static on EventManager, so the value is
		// shared by all callers.
		EventManager.sessionContinueMillis = millis;
	}

	public static void setReportTimeInterval(Context context, long interval) {
		ReportManager.setReportTimeInterval(context, interval);
	}

	// 记录页面的结束
	public static void onPageEnd(String pageName) {
		eventMangaer.pageEnd(pageName);
	}

	// 记录页面的开始
	public static void onPageStart(String pageName) {
		eventMangaer.pageStart(pageName);
	}

	public static void onPause(Context context) {
		eventMangaer.pause(context);
	}

	public static void onResume(Context context) {
		eventMangaer.resume(context);
	}

	// 发送异常
	public static void reportError(Context context, String error) {
		eventMangaer.reportError(context, error);
	}

	// 发送异常
	public static void reportError(Context context, Exception e) {
		eventMangaer.reportError(context, e);
	}

	// /////////////////下面的方法都是事件的方法////////
	public static void onEvent(Context context, String eventId) {
		// Passes duration 0 and no extras; the int overload below forwards the same values plus a
		// count.
		eventMangaer.onEvent(context, eventId, 0, null, null);
	}

	public static void onEvent(Context context, String eventId, int count) {
		eventMangaer.onEvent(context, eventId, 0, null, null, count);
	}

	public static void onEvent(Context context, String eventId, String label) {
		// The label is wrapped in a one-entry map keyed "LetvEventAgent" (the same text as TAG).
		// For example, label "home" becomes {LetvEventAgent=home}. Every label overload in this
		// class builds the map the same way.
		Map<String, String> keyValueMap = new HashMap<String, String>();
		keyValueMap.put("LetvEventAgent", label);
		eventMangaer.onEvent(context, eventId, 0, null, keyValueMap);
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
		Map<String, String> keyValueMap = new HashMap<String, String>();
		keyValueMap.put("LetvEventAgent", label);
		eventMangaer.onEvent(context, eventId, 0, null, keyValueMap, count);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> keyValueMap) {
		eventMangaer.onEvent(context, eventId, 0, null, keyValueMap);
	}

	public static void onEventBegin(Context context, String eventId) {
		// Begin and end calls pass the same eventId to the shared EventManager, which does the
		// matching, so a begin and its end need identical ids.
		eventMangaer.beginEvent(eventId, null, null);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		Map<String, String> keyValueMap = new HashMap<String, String>();
		keyValueMap.put("LetvEventAgent", label);
		eventMangaer.beginEvent(eventId, null, keyValueMap);
	}

	public static void onKVEventBegin(Context context, String eventId, Map<String, String> keyValueMap) {
		eventMangaer.beginEvent(eventId, null, keyValueMap);
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
		// Reports a finished event in one call, using a duration the caller measured, instead of a
		// begin/end pair.
		eventMangaer.onEvent(context, eventId, duration, null, null);
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		Map<String, String> keyValueMap = new HashMap<String, String>();
		keyValueMap.put("LetvEventAgent", label);
		eventMangaer.onEvent(context, eventId, duration, null, keyValueMap);
	}

	public static void onEventDuration(Context context, String eventId, Map<String, String> keyValueMap, long duration) {
		eventMangaer.onEvent(context, eventId, duration, null, keyValueMap);
	}

	public static void onEventEnd(Context context, String eventId) {
		eventMangaer.endEvent(context, eventId, null, null);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Map<String, String> keyValueMap = new HashMap<String, String>();
		keyValueMap.put("LetvEventAgent", label);
		eventMangaer.endEvent(context, eventId, null, keyValueMap);
	}

	public static void onKVEventEnd(Context context, String eventId, Map<String, String> keyValueMap) {
		eventMangaer.endEvent(context, eventId, null, keyValueMap);
	}

	/**
	 * 是否打开activity之间的时长统计：参数设置为true则LetvEventAgent开启activity时长统计功能。
	 */
	public static void openActivityDurationTrack(boolean b) {
		// Sets a static flag on EventManager, so it switches activity duration tracking for the
		// whole process.
		EventManager.activityDurationTrack = b;
	}

	/**
	 * 是否开启debug
	 */
	public static void setDebugMode(boolean b) {
		// Sets a static on ReportManager, so debug mode applies process-wide.
		ReportManager.debugMode = b;
	}

}
