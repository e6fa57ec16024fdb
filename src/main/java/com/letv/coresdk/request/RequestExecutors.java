/*
 * Lazily creates one thread pool shared by all asynchronous requests, using double-checked locking
 * on the class. Because the LinkedBlockingQueue is unbounded, tasks queue once the 3 core threads
 * are busy, and the pool never grows toward its maximum of 5.
 */
package com.letv.coresdk.request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description: shared pool for asynchronous requests, created on first use
 */
public class RequestExecutors {
    private static ThreadPoolExecutor pool;

    public static ThreadPoolExecutor getPool() {
        if (pool == null) {
            synchronized (RequestExecutors.class) {
                if (pool == null) {
                    pool = new ThreadPoolExecutor(3, 5, 3,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>()
                    );
                }
            }
        }
        return pool;
    }
}
