/*
 * Web screen whose showPage builds a new CmsWebView with JavaScript on, routes every navigation
 * through JsBridge and loads the URL. Subclasses call showPage with a URL of their own.
 */
package com.drabetro.cloud.activities;

import android.webkit.WebView;

import com.drabetro.cloud.jsbridge.JsBridge;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * 链接页: shows the "url" page; its cloudjs:// links go to the JS bridge.
 */
public class LinkActivity extends SimpleScreenActivity {
    protected CmsWebView webView;
    protected JsBridge jsBridge;

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        showPage(getIntent().getStringExtra("url"));
    }

    /** Replaces the content with a web view that loads url and hands cloudjs:// links to the bridge. */
    protected void showPage(String url) {
        webView = new CmsWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new JsBridge(this, webView);
        webView.setWebViewClient(new CmsWebView.PageClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge's answer decides the navigation: true stops the web view from loading
                // the URL itself, and false lets it load.
                return jsBridge.handleUrl(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }
}
