/*
 * Shows a web page in a toolbar screen. The URL and a parameters Bundle arrive as intent extras
 * and are registered with WebViewHelper. The page is then loaded into the BaseWebView bound from
 * the layout, which also has a script bridge attached and a hideable menu list prepared.
 */
package com.belnevia.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.belnevia.base.R;
import com.belnevia.base.webtool.BaseWebView;
import com.belnevia.base.webtool.WebViewHelper;
import com.belnevia.base.webtool.WebViewJsCallback;

public class WebActivity extends ToolbarActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_CONTENT_ENCODING = "encoding";
    public static final String KEY_CONTENT_DATA = "content";
    private static final String JS_INTERFACE_NAME = "jsInterface";
    @Autowired(name = KEY_URL)
    String mUrl;
    @Autowired(name = KEY_PARAMS)
    Bundle mParams;
    @Autowired(name = KEY_CONTENT_ENCODING)
    String mContentEncoding;
    @BindView(R.id.web_container)
    BaseWebView mWebView;

    private RecyclerView webviewMenuList;
    private View menuViewParent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        // Page scripts reach the WebViewJsCallback object under the global name "jsInterface".
        mWebView.addJavascriptInterface(new WebViewJsCallback(this), JS_INTERFACE_NAME);
        showTitleBar("Happy Chinese");
        mWebView.setTitleBar(getTitleBar());
        menuViewParent = findViewById(R.id.menu_parent);
        webviewMenuList = (RecyclerView) findViewById(R.id.webview_menu_list);
        webviewMenuList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Tapping the menu's backdrop hides the whole menu with GONE, so it no longer takes space.
        menuViewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuViewParent.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initData() {
        // Cache and history are dropped before loading, so each opening fetches the page anew and
        // back history starts at this URL.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // initMap runs before addUrlExtra on every call; addUrlExtra receives mUrl and mParams,
        // which must already hold the intent values here.
        WebViewHelper.initMap();
        WebViewHelper.addUrlExtra(mUrl, mParams);
    }

    /**
     * The empty body does not call super, so the back key neither closes the activity nor
     * navigates the web view.
     */
    @Override
    public void onBackPressed() {
    }
}
