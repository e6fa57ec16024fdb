/*
 * A process-wide Timer. start makes it call the callback's onStartTimerTask on the timer thread,
 * and also posts one delayed message. The handler for that message calls onStopTimerTask and then
 * destroy, which drops pending messages, cancels the timer and clears the singleton. A cancelled
 * Timer cannot schedule again, so the next getInstance builds a fresh one.
 */
package com.letv.tvos.intermodal.pay.util;

import android.os.Handler;
import android.os.Message;

import com.letv.tvos.intermodal.pay.listener.TimerTaskCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳定时任务：每15秒回调一次，10分钟后自动停止
 *
 */
public class HeartbeatTimer extends Timer {

    private static volatile HeartbeatTimer instance;
    private TimerTaskCallback callback;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread needs a Looper, and onStopTimerTask runs on it.
     */
    private TimeoutHandler handler = new TimeoutHandler();

    private HeartbeatTimer() {
        super();
    }

    public static HeartbeatTimer getInstance() {
        if (instance == null) {
            synchronized (HeartbeatTimer.class) {
                if (instance == null) {
                    instance = new HeartbeatTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Removing message 0 first keeps a pending timeout from calling onStopTimerTask after an early
     * destroy.
     */
    public static void destroy() {
        if (instance != null) {
            if (getInstance().handler != null) {
                getInstance().handler.removeMessages(0);
            }
            getInstance().cancel();
            getInstance().callback = null;
            instance = null;
        }
    }

    public void setCallback(TimerTaskCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Ticks start at once. Each extra call to start adds another task and another timeout
        // message.
        schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStartTimerTask();
                }
            }
        }, 0, 15 * 1000L);

        Message msg = Message.obtain();
        msg.what = 0;
        if (handler != null) {
            // 600000 ms, so about 40 ticks fire before the stop.
            handler.sendMessageDelayed(msg, 10 * 60 * 1000L);
        }
    }

    /**
     * 超时后停止定时任务
     */
    private class TimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (callback != null) {
                        callback.onStopTimerTask();
                    }
                    HeartbeatTimer.destroy();
                    break;
            }
        }
    }
}
