/*
 * Runs background jobs on a thread pool chosen at construction. A job that cannot be submitted is
 * logged and dropped instead of throwing to the caller.
 */
package com.aliyun.poppy.apigateway.client.async;

import com.aliyun.poppy.apigateway.log.LoggerFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步执行
 */
public class AsyncExecutor {
    protected ExecutorService executor;

    /**
     * 初始化线程池
     *
     * @param size 线程池中线程数，不大于0时使用最多10个线程的可伸缩线程池
     */
    public AsyncExecutor(int size) {
        setDefaultExecutor(size);
    }

    /**
     * A positive size gives a fixed pool of that many threads. Otherwise the pool has no core
     * threads and at most 10 threads, and idle threads end after 2 seconds. Its SynchronousQueue
     * hands jobs straight to threads, so an eleventh concurrent job is rejected. Each call
     * replaces the executor field.
     */
    public void setDefaultExecutor(int size) {
        if (size > 0) {
            executor = Executors.newFixedThreadPool(size);
        } else {
            executor = new ThreadPoolExecutor(0, 10, 2, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }

    }

    /**
     * A rejected job is logged as "too many jobs" and never runs.
     */
    public void execute(Runnable r) {
        try {
            executor.execute(r);
        } catch (RejectedExecutionException e1) {
            LoggerFactory.getILogger().e("too many jobs");
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage());
        }
    }

    /**
     * Returns null when submission fails, so callers must check the result before using it.
     */
    public <T> Future<T> submit(Callable<T> c) {
        Future<T> future = null;
        try {
            future = executor.submit(c);
        } catch (Exception e) {
            LoggerFactory.getILogger().e("submit job error");
        }
        return future;
    }
}
