/*
 * Builds WebActivity from an intent that carries a page address and a Bundle of parameters, then
 * checks what its web view loaded and that JavaScript is on. It then reaches the object the
 * activity registered under the page-side name jsInterface and calls close() from a separate
 * thread, as a page would. Because the activity can only react on the main thread, the test waits
 * for that thread and then drains the main looper before it checks that the activity is finishing.
 */
package com.belnevia.base.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnevia.base.R;
import com.belnevia.base.webtool.BaseWebView;
import com.belnevia.base.webtool.WebViewJsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheUrlExtraAndThePageCallsReachTheJsCallback() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Bundle params = new Bundle();
        params.putString("grade", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.KEY_URL, "file:///android_asset/help/index.html")
                .putExtra(WebActivity.KEY_PARAMS, params);
        // setup() drives the activity through create, start and resume, so the URL has already
        // been loaded by the time the view is looked up.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        BaseWebView webView = (BaseWebView) activity.findViewById(R.id.web_container);
        // The shadow records the last URL given to loadUrl and every object added with
        // addJavascriptInterface, and the next checks read both from it.
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("file:///android_asset/help/index.html?grade=3", shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // the page calls jsInterface.close() on the JS bridge thread
        final WebViewJsCallback js = (WebViewJsCallback) shadowWebView.getJavascriptInterface("jsInterface");
        // The call comes from a plain worker thread rather than the main looper, so any UI work
        // close() does has to be posted back to the main thread.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                js.close();
            }
        });
        bridge.start();
        // join() makes sure close() has returned, so whatever it posted is already queued before
        // the looper is drained.
        bridge.join();
        // Runs the queued main-thread work; without it, the finish triggered by close() would not
        // have happened yet and the assertion would fail.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
