/*
 * Collects statistics events in an in-memory list and hands that list to ReportManager whenever
 * its upload policy allows. resume and pause bracket each activity and keep one session id that
 * all events share. pageStart/pageEnd and beginEvent/endEvent measure durations through maps keyed
 * by name. Event timestamps come from the server-corrected clock, while durations use the local
 * clock. Each recording method stores the application context first, which report and flush need
 * before they can upload.
 */
package com.letv.tvos.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.letv.tvos.statistics.exception.LetvSdkIllageArgumentException;
import com.letv.tvos.statistics.model.CrashEvent;
import com.letv.tvos.statistics.model.CustomEvent;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.model.RedirectEvent;
import com.letv.tvos.statistics.model.StartupDurEvent;
import com.letv.tvos.statistics.model.StartupEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 记录会话、页面、自定义事件与异常，按上传策略交给 ReportManager */
public class EventManager {
	/**
	 * Type 1 marks activity events recorded in pause, and type 2 marks page events recorded in
	 * pageEnd.
	 */
	public static final int REDIRECT_TYPE_ACTIVITY = 1;
	public static final int REDIRECT_TYPE_PAGE = 2;

	/**
	 * These fields are static, so every instance shares them and changes apply everywhere.
	 */
	public static long sessionContinueMillis = 30 * 1000;
	/**
	 * When this is false, pause records no activity event but still records the pause time.
	 */
	public static boolean activityDurationTrack = true;

	private List<Event> events = new ArrayList<Event>();
	private Map<String, Long> beginTimes = new HashMap<String, Long>();
	private Map<String, Long> pageStartTimes = new HashMap<String, Long>();
	private Context context;
	private String sessionId;
	private long sessionStartTime;
	private long lastPauseTime;
	private long resumeTime;
	private String lastPage;

	/** 页面回到前台；距上次离开超过 sessionContinueMillis 即开始新的会话 */
	void resume(Context context) {
		this.context = context.getApplicationContext();
		long now = System.currentTimeMillis();
		// With the default 30000 ms, a pause at t=100000 followed by a resume at t=140000 leaves a
		// gap of 40000, which starts a new session. A resume before any pause always starts one
		// too, because lastPauseTime is still 0.
		boolean launch = sessionId == null || now - lastPauseTime > sessionContinueMillis;
		if (launch) {
			// This closes the previous session with its length from its start to the last pause,
			// and it is skipped when there has been no pause yet.
			if (sessionId != null && lastPauseTime != 0) {
				events.add(new StartupDurEvent(ReportManager.getProofTime(), sessionId, lastPauseTime - sessionStartTime));
			}
			sessionId = UUID.randomUUID().toString();
			sessionStartTime = now;
			// The last argument is the time spent away, which is 0 on the first start.
			events.add(new StartupEvent(ReportManager.getProofTime(), sessionId, lastPauseTime == 0 ? 0 : now - lastPauseTime));
		}
		resumeTime = now;
		// Passing launch lets the launch-only upload policy send data here.
		report(launch);
	}

	void pause(Context context) {
		this.context = context.getApplicationContext();
		long now = System.currentTimeMillis();
		lastPauseTime = now;
		if (activityDurationTrack) {
			// The page name comes from the class of the context passed in, such as an activity,
			// and not from the application context stored above.
			String page = context.getClass().getName();
			// Passing lastPage as the previous page gives a from-to pair, and then lastPage moves
			// on to this page.
			events.add(new RedirectEvent(ReportManager.getProofTime(), session(), page, REDIRECT_TYPE_ACTIVITY, now - resumeTime, lastPage));
			lastPage = page;
		}
		report(false);
	}

	void pageStart(String pageName) {
		pageStartTimes.put(pageName, System.currentTimeMillis());
	}

	void pageEnd(String pageName) {
		// The start time is removed, so a second pageEnd without a new pageStart records nothing.
		Long start = pageStartTimes.remove(pageName);
		if (start == null) {
			return;
		}
		events.add(new RedirectEvent(ReportManager.getProofTime(), session(), pageName, REDIRECT_TYPE_PAGE,
				System.currentTimeMillis() - start, lastPage));
		lastPage = pageName;
		report(false);
	}

	void reportError(Context context, String error) {
		this.context = context.getApplicationContext();
		events.add(new CrashEvent(ReportManager.getProofTime(), session(), "error", error));
		report(false);
	}

	void reportError(Context context, Exception e) {
		this.context = context.getApplicationContext();
		StringWriter stack = new StringWriter();
		// The full stack trace text becomes the crash detail.
		e.printStackTrace(new PrintWriter(stack));
		events.add(new CrashEvent(ReportManager.getProofTime(), session(), e.getClass().getName(), stack.toString()));
		report(false);
	}

	void onEvent(Context context, String eventId, long duration, String label, Map<String, String> keyValueMap) {
		onEvent(context, eventId, duration, label, keyValueMap, 1);
	}

	void onEvent(Context context, String eventId, long duration, String label, Map<String, String> keyValueMap, int count) {
		// An empty event id throws before anything is stored or sent.
		if (TextUtils.isEmpty(eventId)) {
			throw new LetvSdkIllageArgumentException("eventId is empty");
		}
		this.context = context.getApplicationContext();
		CustomEvent event = new CustomEvent(ReportManager.getProofTime(), session(), eventId, duration, label, keyValueMap);
		event.setCount(count);
		events.add(event);
		report(false);
	}

	void beginEvent(String eventId, String label, Map<String, String> keyValueMap) {
		// The label and map are ignored here, so the ones passed to endEvent are recorded. Calling
		// again with the same id resets the start time.
		beginTimes.put(eventId, System.currentTimeMillis());
	}

	/** 以 beginEvent 起的时长记一次事件 */
	void endEvent(Context context, String eventId, String label, Map<String, String> keyValueMap) {
		// endEvent without a matching beginEvent does nothing.
		Long start = beginTimes.remove(eventId);
		if (start != null) {
			onEvent(context, eventId, System.currentTimeMillis() - start, label, keyValueMap);
		}
	}

	/**
	 * Uploads regardless of policy, but does nothing until some method has stored a context.
	 */
	void flush() {
		if (context != null) {
			ReportManager.report(context, events);
		}
	}

	/**
	 * Events recorded before any resume still get a session id, and that session's start time is
	 * set here.
	 */
	private String session() {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
			sessionStartTime = System.currentTimeMillis();
		}
		return sessionId;
	}

	private void report(boolean launch) {
		if (context != null && ReportManager.shouldReport(context, launch)) {
			ReportManager.report(context, events);
		}
	}
}
