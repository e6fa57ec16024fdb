/*
 * Creates one shared executor for cache tasks on first call, with a class lock around the
 * creation.
 */
package com.letv.coresdk.http.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 缓存任务使用的线程池（懒加载单例）。<br/>
 */
public class CacheThreadPool {

    private static ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (CacheThreadPool.class) {
                if (executor == null) {
                    // Three core threads and at most five. Because the queue is unbounded,
                    // ThreadPoolExecutor queues extra tasks instead of growing past three.
                    executor = new ThreadPoolExecutor(3, 5, 3,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }
}
