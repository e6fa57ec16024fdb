/*
 * Runs tasks one at a time on a single daemon HandlerThread shared by the whole process.
 * getInstance starts the thread on first use and binds the singleton handler to its looper.
 * enqueue posts a task as message 0, and handleMessage runs the Runnable carried by message 0 or 1
 * on that thread.
 */
package com.letv.core.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class GlobalSingleThreadHandler extends Handler {
    private static GlobalSingleThreadHandler instance = null;
    private static HandlerThread thread = null;

    private GlobalSingleThreadHandler(Context context, Looper looper) {
        super(looper);
    }

    public static GlobalSingleThreadHandler getInstance(Context context) {
        if (thread == null) {
            thread = new HandlerThread("GlobalSingleThread");
            thread.setDaemon(true);
            thread.start();
        }
        if (instance == null) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the handler is bound to a live one.
            instance = new GlobalSingleThreadHandler(context, thread.getLooper());
        }
        return instance;
    }

    // Drops any pending task before queueing the new one.
    public void schedule(Runnable task) {
        // Removes only what-0 messages that are still queued. A task that is already running
        // finishes, and what-1 messages stay queued.
        removeMessages(0);
        enqueue(task);
    }

    public void enqueue(Runnable task) {
        Message msg = obtainMessage(0);
        msg.obj = task;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                Runnable task = (Runnable) msg.obj;
                // A message without a Runnable is ignored.
                if (task != null) {
                    task.run();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
