/*
 * Returns false for http and https URLs, so the WebView loads them itself. Any other scheme is
 * handed to the system as an ACTION_VIEW intent, and the hosting activity is then finished.
 */
package com.letv.tvos.paysdk.appmodule.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 网页内的 http 链接留在页面里打开，其他协议（支付客户端等）交给系统并关闭页面 */
public class PayWebViewClient extends WebViewClient {
    private Activity activity;

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        activity.finish();
        return true;
    }
}
