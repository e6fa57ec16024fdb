/*
 * rechargeLeCoin opens WebViewActivity, whose WebView loads the recharge page under the store's gc
 * URL with the app key. Its PayWebViewClient leaves further loads of that page to the WebView. A
 * URL with a non-http scheme instead starts an activity for that URI and finishes the page.
 */
package com.letv.tvos.paysdk.appmodule.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.letv.tvos.paysdk.PayTestSupport;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.sdk.pay.LetvPaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void rechargeOpensThePayPageAndHandsOtherSchemesToTheirApp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTestSupport.start(host);
        LetvPaySdk.getInstance().rechargeLeCoin(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = (WebView) page.findViewById(ResUtil.getId(page, "webView"));

        // Robolectric records the last URL handed to the WebView, so the page's address can be
        // checked without loading it.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("letv.paysdk.gc.url") + "/recharge?appKey=app-key-1"));
        PayWebViewClient client = (PayWebViewClient) shadowOf(webView).getWebViewClient();
        // false means the WebView loads this URL itself and the page stays open.
        assertFalse(client.shouldOverrideUrlLoading(webView, url + "&amount=10"));
        assertFalse(page.isFinishing());

        // true means the client handled this URL itself: the URI goes into a started intent, and
        // the page finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }
}
