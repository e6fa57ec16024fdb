/*
 * Decides when statistics are uploaded and sends them. It keeps the upload policy and interval in
 * SharedPreferences, corrects event times with a server offset, and fetches online config. report
 * empties the caller's pending list, groups the events by class, posts them as JSON and puts them
 * back at the front of the list if the post fails. All state is static and shared by every caller.
 */
package com.letv.tvos.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.tvos.statistics.application.network.RequestBuilder;
import com.letv.tvos.statistics.application.network.RequestDispatcher;
import com.letv.tvos.statistics.application.network.IRequest;
import com.letv.tvos.statistics.application.network.ResponseCallback;
import com.letv.tvos.statistics.model.ConfigurationModel;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.model.ProofTimeModel;
import com.letv.tvos.statistics.util.StatsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 上传策略、在线配置、时间校对与事件上传 */
public final class ReportManager {
	public static boolean debugMode;

	private static final String PREFS_NAME = "letv_statistics";
	private static final long DEFAULT_INTERVAL = 60 * 1000;
	private static RequestDispatcher dispatcher = new RequestDispatcher();
	private static long timeOffset; // 服务器时间与本机时间之差
	private static long lastReportTime;

	public static void setDefaultReportPolicy(Context context, int policy) {
		// The policy persists across restarts, and shouldReport reads it again on each call.
		prefs(context).edit().putInt("policy", policy).apply();
	}

	public static void setReportTimeInterval(Context context, long interval) {
		prefs(context).edit().putLong("interval", interval).apply();
	}

	/** 取在线配置（上传间隔、变更后的地址）并校对时间 */
	public static void updateOnlineConfig(final Context context) {
		// The callbacks below hold only the application context.
		final Context app = context.getApplicationContext();
		dispatcher.dispatch(new RequestBuilder<ConfigurationModel>(StatsConfig.serverUrl + "/config", ConfigurationModel.class)
				.params(baseParams(app)).callback(new ResponseCallback<ConfigurationModel>() {
					@Override
					public void onSuccess(ConfigurationModel model) {
						// Responses that are missing or have a non-zero code change nothing.
						if (model == null || model.getCode() != 0) {
							return;
						}
						// Only a positive interval replaces the stored one.
						if (model.getLogInterval() > 0) {
							setReportTimeInterval(app, model.getLogInterval());
						}
						// A changed URL affects later requests only, since the time request below
						// is already built with the old URL.
						if (model.isUrlChange() && model.getPath() != null) {
							StatsConfig.serverUrl = model.getPath();
						}
					}

					@Override
					public void onFailure(int code, String message) {
						log("config failed " + code);
					}
				}).build());
		dispatcher.dispatch(new RequestBuilder<ProofTimeModel>(StatsConfig.serverUrl + "/time", ProofTimeModel.class)
				.callback(new ResponseCallback<ProofTimeModel>() {
					@Override
					public void onSuccess(ProofTimeModel model) {
						if (model != null && model.getCode() == 0 && model.getCurrentTime() != null) {
							// For example, if the server says 1000500 when the local clock reads
							// 1000000, the offset is 500, and getProofTime adds it. Before any
							// reply the offset is 0.
							timeOffset = model.getCurrentTime() - System.currentTimeMillis();
						}
					}

					@Override
					public void onFailure(int code, String message) {
						log("time failed " + code);
					}
				}).build());
	}

	/** 经服务器校对的当前时间 */
	static long getProofTime() {
		return System.currentTimeMillis() + timeOffset;
	}

	/** 按上传策略判断此刻是否上传；launch 表示一次新的启动 */
	static boolean shouldReport(Context context, boolean launch) {
		// With no stored policy, real-time is used and every event triggers an upload.
		switch (prefs(context).getInt("policy", LetvEventAgent.REPORT_POLICY_REAL_TIME)) {
			case LetvEventAgent.REPORT_POLICY_REAL_TIME:
				return true;
			case LetvEventAgent.REPORT_POLICY_INTERVAL:
				// With a 60000 ms interval, a report 20000 ms ago gives false. lastReportTime
				// starts at 0, so the first check passes.
				return System.currentTimeMillis() - lastReportTime >= prefs(context).getLong("interval", DEFAULT_INTERVAL);
			default:
				// Any other policy value uploads only on a new launch.
				return launch;
		}
	}

	/** 上传 pending 中的事件，按类型分组；失败的放回 pending 下次再传 */
	static void report(Context context, final List<Event> pending) {
		// An empty list sends nothing and leaves lastReportTime unchanged.
		if (pending.isEmpty()) {
			return;
		}
		final List<Event> sent = new ArrayList<Event>(pending);
		// Clearing before the request means events added while it is in flight stay in pending for
		// the next upload.
		pending.clear();
		// The time is set at dispatch, not on success, so a failed upload also restarts the
		// interval.
		lastReportTime = System.currentTimeMillis();
		// For example, [StartupEvent a, CustomEvent b, StartupEvent c] becomes
		// {"StartupEvent":[a,c],"CustomEvent":[b]}, with keys in first-seen order.
		Map<String, List<Event>> byType = new LinkedHashMap<String, List<Event>>();
		for (Event event : sent) {
			String type = event.getClass().getSimpleName();
			if (!byType.containsKey(type)) {
				byType.put(type, new ArrayList<Event>());
			}
			byType.get(type).add(event);
		}
		Map<String, String> params = baseParams(context);
		params.put("data", new Gson().toJson(byType));
		dispatcher.dispatch(new RequestBuilder<ConfigurationModel>(StatsConfig.serverUrl + "/report", ConfigurationModel.class)
				.method(IRequest.RequestMethod.POST).params(params).callback(new ResponseCallback<ConfigurationModel>() {
					@Override
					public void onSuccess(ConfigurationModel model) {
						log("reported " + sent.size());
					}

					@Override
					public void onFailure(int code, String message) {
						log("report failed " + code);
						// Failed events go back in front of any newer ones, so the next upload
						// keeps them in their original order.
						pending.addAll(0, sent);
					}
				}).build());
	}

	private static Map<String, String> baseParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// getAppKey throws when no app key is found, which makes the whole calling method throw
		// before any request.
		params.put("appKey", StatsConfig.getAppKey(context));
		if (StatsConfig.channel != null) {
			params.put("channel", StatsConfig.channel);
		}
		return params;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		// Messages are logged only when debugMode is on.
		if (debugMode) {
			Log.d(LetvEventAgent.TAG, msg);
		}
	}
}
