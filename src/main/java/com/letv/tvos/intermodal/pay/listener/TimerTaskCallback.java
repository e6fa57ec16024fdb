/*
 * Two callbacks that tell a listener to start or stop a timer task.
 */
package com.letv.tvos.intermodal.pay.listener;

/**
 * 发送消息回调
 */
public interface TimerTaskCallback {
    void onStartTimerTask();

    void onStopTimerTask();
}
