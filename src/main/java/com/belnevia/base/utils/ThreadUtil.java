/*
 * Provides three places to run work: a shared cached pool for background Runnables, a lazily
 * created Handler on the main looper, and a Handler on one foreground-priority HandlerThread. The
 * getters are synchronized so that racing first calls create only one of each.
 */
package com.belnevia.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    static HandlerThread mHelpThread = new HandlerThread("help_thread", android.os.Process.THREAD_PRIORITY_FOREGROUND);

    static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private static Handler mMainHandler;
    private static Handler mHelpHandler;

    public static void run(Runnable runnable) {
        // The cached pool reuses idle threads and creates new ones as needed, with no upper bound.
        cachedThreadPool.execute(runnable);
    }

    public static synchronized Handler getMainHandler() {
        if (null == mMainHandler) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public static synchronized Handler getHelpHandler() {

        // The thread is started on the first request. getLooper then blocks until the thread's
        // looper exists, so the Handler below always receives one.
        if (!mHelpThread.isAlive()) {
            mHelpThread.start();
        }
        if (null == mHelpHandler) {
            mHelpHandler = new Handler(mHelpThread.getLooper());
        }
        return mHelpHandler;
    }
}
