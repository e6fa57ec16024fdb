/*
 * WebView with JavaScript and DOM storage enabled that reports loading progress and page titles to
 * an optional title bar and rewrites each URL passed to loadUrl(String) through WebViewHelper.
 */
package com.belnevia.base.webtool;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnevia.base.view.widget.TitleBar;

/**
 * 网页控件：开启 JS，页面内跳转留在本控件，加载进度和网页标题显示在标题栏上
 */
public class BaseWebView extends WebView {

    /**
     * Set after construction through setTitleBar and may stay null, so both callbacks check it
     * before use.
     */
    private TitleBar mTitleBar;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A default WebViewClient keeps link navigation inside this view instead of handing it to
        // an external browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mTitleBar != null) {
                    mTitleBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBar != null && mTitleBar.getTitleView() != null) {
                    mTitleBar.getTitleView().setText(title);
                }
            }
        });
    }

    public void setTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
    }

    @Override
    public void loadUrl(String url) {
        // URLs with registered parameters get them appended to the query string; all other URLs
        // load unchanged.
        super.loadUrl(WebViewHelper.getUrl(url));
    }
}
