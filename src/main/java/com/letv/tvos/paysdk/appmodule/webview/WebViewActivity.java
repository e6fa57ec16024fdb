/*
 * Shows a web page inside the SDK. launch puts the URL into an Intent extra, and onCreate reads it
 * back, enables JavaScript and loads it through a PayWebViewClient built with this activity.
 */
package com.letv.tvos.paysdk.appmodule.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.tvos.paysdk.utils.ResUtil;

public class WebViewActivity extends Activity{

    /**
     * Built when the field is set up, so it exists before onCreate attaches it to the WebView.
     */
    private WebViewClient webViewClient = new PayWebViewClient(this);
    private String url ;
    
    public static void launch(Context context, String url){
        // With a null context nothing happens, and no page opens.
        if (null != context){
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_webview_pay"));
        // This is null if the activity was started without the "url" extra.
        url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(ResUtil.getId(this, "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

}
