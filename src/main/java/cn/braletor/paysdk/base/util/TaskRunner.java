/*
 * Runs Runnables on one cached thread pool held by a singleton. The holder class creates the
 * singleton on the first getInstance call.
 */
package cn.braletor.paysdk.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private ExecutorService executor;

    private static class Holder {
        private static TaskRunner INSTANCE = new TaskRunner();
    }

    private TaskRunner() {
        executor = Executors.newCachedThreadPool();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    /**
     * 提交任务到线程池
     *
     * @param r 要运行的任务
     */
    public void execute(Runnable r) {
        // A pool that was shut down elsewhere is replaced, so later tasks still run.
        if (executor.isTerminated() || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        if (r != null) {
            // The Future that submit returns is dropped, so an exception thrown by r stays inside
            // it and is never reported.
            executor.submit(r);
        } else {
            Logger.error("ThreadExecutor", "can't excute null runnable !!!");
        }
    }

    /**
     * 取得ThreadExecutor单例
     *
     * @return 返回实例
     */
    public static TaskRunner getInstance() {
        return Holder.INSTANCE;
    }


}
