/*
 * Lazily creates one shared ThreadPoolExecutor under a class lock: three core threads, a maximum
 * of five, and a three-second keep-alive.
 */
package com.letv.http.request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 * 
 */
public class ExecutorHolder {

	private static ThreadPoolExecutor executor = null;

	/**
	 * 建立线程池,先建的3条线程，最多5条线程 ，多余的task都存放至缓存队列中（LinkedBlockingQueue无限大）
	 */
	public static ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			synchronized (ExecutorHolder.class) {
				if (executor == null) {
					// The LinkedBlockingQueue is unbounded, so extra tasks queue instead of adding
					// threads, and at most three threads run.
					executor = new ThreadPoolExecutor(3, 5, 3,
							TimeUnit.SECONDS, new LinkedBlockingQueue());
				}
			}
		}
		return executor;
	}

}
