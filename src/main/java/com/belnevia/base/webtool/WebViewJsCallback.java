/*
 * Object exposed to page JavaScript so a page can close its hosting activity.
 */
package com.belnevia.base.webtool;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页通过 JS 接口调用的本地方法
 */
public class WebViewJsCallback {

    private Activity mActivity;

    public WebViewJsCallback(Activity activity) {
        mActivity = activity;
    }

    /**
     * 关闭网页：网页页面屏蔽了返回键，由网页自己关闭
     */
    @JavascriptInterface
    public void close() {
        // JavaScript interface methods run off the main thread, so finish is posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }
}
