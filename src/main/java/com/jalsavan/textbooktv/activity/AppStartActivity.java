/*
 * Start screen that waits 2000 ms, then opens the main screen and finishes itself. If the launch
 * intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, meaning an existing instance was brought forward,
 * it finishes at once instead.
 */
package com.jalsavan.textbooktv.activity;

import android.content.Intent;
import android.os.Handler;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.view.ToolbarActivity;

/**
 * APP启动初始化页面
 */

public class AppStartActivity extends ToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_start;
    }

    @Override
    protected void initViews() {
        // 已有实例被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected void initData() {
        // The runnable is posted to the looper of the thread running initData, and fires 2000 ms
        // (2 s) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JumpUtils.gotoMainActivity();
                finish();
            }
        },2000);
    }
}
