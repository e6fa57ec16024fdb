/*
 * Click listener that passes a click on to onSingleClick only when more than 500 ms have passed
 * since the last click it passed on; faster clicks are only logged.
 */
package com.letv.tvos.intermodal.pay.listener;

import android.view.View;

import com.letv.core.log.Logger;

/**
 * 抽象类防止重复点击
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final Logger sLogger = new Logger("OnSingleClickListener");

    private static final int MIN_INTERVAL_TIME = 500;
    private long mLastClickTime;

    public OnSingleClickListener() {
        this.mLastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Starting from zero lets the first click through, and a click exactly 500 ms later is
        // still dropped.
        if (time - mLastClickTime > MIN_INTERVAL_TIME) {
            mLastClickTime = time;
            onSingleClick(v);
        } else {
            sLogger.log("按钮点击间隔时间太短");
        }
    }

    public abstract void onSingleClick(View v);
}
