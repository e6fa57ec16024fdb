/*
 * Keeps a software clock, mCurrentTime, that a single "timer" HandlerThread advances by one second
 * per tick, seeded from TimeFetcher's server time or, if that fails, from the device clock. When
 * the server time was fetched, a message every 60 seconds overwrites the clock with
 * TimeFetcher.getServerTime(), and a separate 30-minute message keeps re-running
 * TimeFetcher.prepare(). Each tick then calls the registered hour listeners with the formatted
 * time and runs due countdown tasks, all on the timer thread. The listener list and the task map
 * are shared with caller threads through lockObj and timeUpLockObj.
 */
package com.letv.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.letv.core.timer.TimeFetcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时器:获取服务器时间,每30min检测一次服务器时间,获取成功后每60s同步一次网络时间
 */
public class TimerUtils {

	public static final long CHECK_TIME_PERIOD = 30 * 60 * 1000; // 检测时间间隔:1800000 millisecond
	/**
	 * Message code that makes the handler run checkServerTime again, which re-posts it, forming a
	 * 30-minute loop.
	 */
	protected static final int CHECK_SERVER_TIME = android.R.attr.data;
	/**
	 * Message code for one tick; msg.obj carries the tick length in milliseconds as a Long.
	 */
	protected static final int TIMING = android.R.attr.action;
	public static final int MSG_SYNCHRONIZ_TIME = 1;
	public static final int DELAY_SYNCHRONIZ_TIME =  60 * 1000 ;  // 60 seconds后同步一次
	public static final long TIMER_DELAYER = 1000; //部分定时逻辑精确到秒
	/**
	 * Zero means no clock has been seeded yet, which getCurrentTimer checks before reading it.
	 */
	private static long mCurrentTime; // 当前时间: ms
	private static TimeHandler mHandler;
	private static HandlerThread timerThread;// 定时器线程
	private static final TimerUtils timerUtils = new TimerUtils();
	
	private static final List<OnStrikeHourListener> mStrikeHourListeners = new ArrayList<OnStrikeHourListener>();//整点刷新
	private static final Map<TimeUp, CountDownTask> mDelayRunnableMap = new HashMap<TimeUp, CountDownTask>();//其它任务
	/**
	 * Scratch list of keys whose one-shot tasks fired during a pass of invokeCountDown; guarded by
	 * timeUpLockObj and emptied at the end of each pass.
	 */
	private static final List<TimeUp> removeList = new ArrayList<TimeUp>();
	private static final Calendar mCalendar = Calendar.getInstance();
	
	/**
	 * Rebuilds the thread and handler when stopAllTimer has nulled them, so it must be called
	 * again before any method that posts to mHandler.
	 */
	public static TimerUtils getInstance() {
		synchronized (TimerUtils.class) {
			if (mHandler == null) {
				if (timerThread == null) {
					timerThread = new HandlerThread("timer");
					timerThread.start();
				}
				mHandler = timerUtils.new TimeHandler(timerThread.getLooper());
			}
		}
		return timerUtils;
	}

	/**
	 * Both outcomes start one-second ticking, but only a successful fetch also starts the
	 * 60-second resync loop; checkServerTime is started either way.
	 */
	public void startTimer() {
		TimeFetcher.fetchTime(new TimeFetcher.FetchTimeListener() {

			@Override
			public void onFetchTimeSuccess(long time) {
				startTimer(time, TIMER_DELAYER);// 以服务器时间开始计时,并定期同步时间
				sendSynchronizTimeMsg();
			}

			@Override
			public void onFetchTimeFaliure() {
				startTimer(new Date().getTime(), TIMER_DELAYER);
			}
		});
		checkServerTime();
	}

	private void checkServerTime() {
		TimeFetcher.prepare();
		mHandler.sendEmptyMessageDelayed(CHECK_SERVER_TIME, CHECK_TIME_PERIOD);// 30分钟
	}

	/**
	 * 发送同步时间消息
	 */
	private void sendSynchronizTimeMsg() {
		// Removing first leaves at most one resync pending, even if startTimer runs more than
		// once.
		mHandler.removeMessages(MSG_SYNCHRONIZ_TIME);
		mHandler.sendEmptyMessageDelayed(MSG_SYNCHRONIZ_TIME, DELAY_SYNCHRONIZ_TIME);
	}

	/**
	 * Runs once, while the static timerUtils field is initialised, so the thread and handler
	 * normally exist as soon as the class loads.
	 */
	private TimerUtils() {
	    if(mHandler == null){
	        synchronized (TimerUtils.class) {
	            if(mHandler == null){
	                if (timerThread == null) {
	                    timerThread = new HandlerThread("timer");
	                    timerThread.start();
	                }
	                mHandler = new TimeHandler(timerThread.getLooper());
	            }
	        }
	    }
	}

	/**
	 * Resets the clock and replaces any pending tick chain with one started immediately, so the
	 * first tick adds delay at once: time 50_000 becomes 51_000 right away.
	 */
	private static void startTimer(long time, long delay) {
		mCurrentTime = time; // 重置本时间
		Message msg = mHandler.obtainMessage(TIMING);
		msg.obj = delay;
		mHandler.removeMessages(TIMING);
		mHandler.sendMessage(msg);
	}

	/**
	 * 停止当前定时功能
	 */
	public static void stopCurrentTimer() {
		if(mHandler != null){
			mHandler.removeMessages(TIMING);
		}
	}

	/**
	 * 结束所有定时功能
	 */
	public static void stopAllTimer() {
		// Clearing the queue before quit means no tick, resync or server check runs again; join
		// waits for the looper to finish the current message.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
		try {
            if(timerThread != null){
              // 先退出消息循环,否则join不会返回
              timerThread.quit();
              timerThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		timerThread = null;
		mHandler = null;
	}

	// 整点刷新
	public interface OnStrikeHourListener {
		public void strikingHour(String serverHourMinuteSecond);
		public void finishStrikeHour();
	}

	public interface TimeUp {
		void doTimeUp();
	}
	
	private static Object lockObj = new Object();//整点锁对象
	private static Object timeUpLockObj = new Object();//倒计时锁对象
	
	private class TimeHandler extends Handler {
		public TimeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_SERVER_TIME:
				checkServerTime();
				break;
			case TIMING:
				long delay = (Long) msg.obj;
				mCurrentTime += delay;
				// The next tick is queued before the callbacks run, so each interval is counted
				// from this tick rather than from when the callbacks finish.
				Message timingMsg = obtainMessage(TIMING);
				timingMsg.obj = delay;
				removeMessages(TIMING);// 只有一个定时
				sendMessageDelayed(timingMsg, delay);

				if(isStrikeHour()){
					strikingHour();
				}else{
					finishStrikeHour();
				}
				invokeCountDown();//执行其它任务
				break;
			case MSG_SYNCHRONIZ_TIME:
				// Replaces the locally counted time, discarding any drift the one-second steps
				// built up since the last sync.
				mCurrentTime = TimeFetcher.getServerTime(); // 同步网络时间
				sendSynchronizTimeMsg();// 60s后再次同步
				break;
			}
		}
	}
	
	private class CountDownTask implements Runnable{
	    
		private long invokeTime;
		private TimeUp timeUp;
		private boolean mCanRefresh;
		
		@SuppressWarnings("unused")
        private long startTime = getCurrentTimer();

		public CountDownTask(long invokeTime,TimeUp timeUp) {
			this.invokeTime = invokeTime;
			this.timeUp = timeUp;
		}

		public long getInvokeTime(){
			return invokeTime;
		}
		
		public boolean getCanRefresh(){
			return mCanRefresh;
		}
		
		public void setCanRefresh(boolean canRefresh){
		    mCanRefresh = canRefresh;
		}
	
		@Override
		public void run() {
			timeUp.doTimeUp();
		}
	}
	
	/**
	 * @return 当前服务器时间
	 */
	public static long getCurrentTimer() {
		// Reading the clock before any start seeds it from the device clock and starts ticking as
		// a side effect.
		if (mCurrentTime == 0) {
			mCurrentTime = new Date().getTime();
			startTimer(mCurrentTime, TIMER_DELAYER);
		}
		return mCurrentTime;
	}
	
	/**
	 * 添加整点执行函数
	 * 
	 * @param listener
	 */
	public static void addStrikeHourListener(OnStrikeHourListener listener) {
	    // Duplicates are kept, so a listener added twice is called twice per tick.
	    if (listener != null) {
	        synchronized (lockObj) {
	            mStrikeHourListeners.add(listener);
            }
    
    		isStrikeHour();
	    }
	}
	
	/**
	 * 移除整点计时监听
	 */
	public static void removeStrikeHourListener(OnStrikeHourListener listener){
		synchronized (lockObj) {
			if(listener != null){
			    // ArrayList.remove drops only the first matching entry, so a listener added twice
			    // needs two removals.
			    mStrikeHourListeners.remove(listener);
			}
		}
	}
	
	/**
	 * 移除所有的计时监听
	 */
	public static void removeAllTimeUp(){
	    synchronized (timeUpLockObj) {
	        if (mDelayRunnableMap != null) {
              mDelayRunnableMap.clear();
            }
	    }
	}
	
	private static boolean isStrikeHour(){
		return true;
	}
	
	private static void strikingHour(){
		synchronized (lockObj) {
		    for (OnStrikeHourListener listener : mStrikeHourListeners) {
		        // Runs on the timer thread while holding lockObj; the clock is formatted with the
		        // default time zone, for example as 13:05:09.
		        listener.strikingHour((new SimpleDateFormat("HH:mm:ss")).format(mCurrentTime));
		    }
		}
	}
	
	private static void finishStrikeHour(){
		synchronized (lockObj) {
			for(OnStrikeHourListener listener : mStrikeHourListeners){
				listener.finishStrikeHour();
			}
		}
	}

	/**
	 * 开始将倒计时add中
	 * @param timeRemains 剩余时间
	 * @param timeUp 执行任务
	 */
	public void startCountDown(int timeRemains,TimeUp timeUp) {
		// Keyed by the TimeUp, so starting the same TimeUp again replaces its earlier deadline. At
		// clock 100_000 with timeRemains 5000 the deadline is 105_000.
		CountDownTask runnable = new CountDownTask(getCurrentTimer() + timeRemains,timeUp);
		synchronized (timeUpLockObj) {
            mDelayRunnableMap.put(timeUp, runnable);
        }
	}
	
	public void startCountDownRefresh(TimeUp timeUp) {
		// The zero deadline is never checked, because refreshable tasks run on every tick until
		// stopCountDown or removeAllTimeUp removes them.
		CountDownTask runnable = new CountDownTask(0, timeUp);
		runnable.setCanRefresh(true);
		synchronized (timeUpLockObj) {
            mDelayRunnableMap.put(timeUp, runnable);
        }
	}
	
	private void invokeCountDown(){
	    synchronized (timeUpLockObj) {
		    // Iterating a copy lets doTimeUp call startCountDown or stopCountDown, which re-enter
		    // timeUpLockObj on this same thread, without breaking the loop.
		    for(Map.Entry<TimeUp, CountDownTask> entry:new ArrayList<Map.Entry<TimeUp, CountDownTask>>(mDelayRunnableMap.entrySet())){
				CountDownTask runnable = entry.getValue();
				if (runnable.getCanRefresh()) {
					runnable.run();
				} else {
					// With no resync in between, the 105_000 deadline fires on the first tick
					// whose clock reaches 105_000, then its key is queued for removal.
					if (runnable.getInvokeTime() <= getCurrentTimer()) {// 到达执行时间的任务才执行,执行后移除
						runnable.run();
						removeList.add(entry.getKey());
					}
				}
			}
			for(int i=0;i<removeList.size();i++){
				mDelayRunnableMap.remove(removeList.get(i));
			}
			removeList.clear();
        }
	}
	
	/**
     * 停止倒计时
     * @param timeUp 执行任务
     */
	public static void stopCountDown(final TimeUp timeUp){
		// Does nothing when the handler is gone or the TimeUp has no task; otherwise it drops the
		// task so later ticks skip it.
		if (mHandler != null && mDelayRunnableMap.get(timeUp) != null) {
			mHandler.removeCallbacks(mDelayRunnableMap.get(timeUp));
			synchronized (timeUpLockObj) {
			    mDelayRunnableMap.remove(timeUp);
			}
		}
	}
}
