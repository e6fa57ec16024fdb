/*
 * Lazily builds one shared thread pool, checking for null both outside and inside a class lock so
 * only one pool is created.
 */
package com.letv.http.core.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHolder.class) {
                if (executor == null) {
                    // The queue is unbounded, so extra tasks wait in line and the pool never grows
                    // past three threads.
                    executor = new ThreadPoolExecutor(3, 5, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                }
            }
        }
        return executor;
    }
}
