/*
 * Holds one lazily created shared pool for background work, and execute submits each task to it.
 */
package com.letv.core.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static ThreadPoolExecutor pool = null;

    public static ThreadPoolExecutor getPool() {
        if (pool == null) {
            synchronized (BackgroundExecutor.class) {
                if (pool == null) {
                    // Three core threads, with a maximum of five and a three-second idle timeout.
                    // The LinkedBlockingQueue is unbounded, so once three threads are busy, new
                    // tasks queue instead of starting more threads.
                    pool = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, new LinkedBlockingQueue());
                }
            }
        }
        return pool;
    }

    public static void execute(Runnable runnable) {
        getPool().execute(runnable);
    }
}
