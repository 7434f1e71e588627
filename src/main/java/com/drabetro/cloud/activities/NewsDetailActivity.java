package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.drabetro.cloud.comment.NewsDataLoader;
import com.drabetro.cloud.comment.NewsGuideDialog;
import com.drabetro.cloud.comment.NewsWebHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * 新闻详情: loads the content of "newItem" and shows it in a web view. The page's app links
 * (share, praise, video...) go to NewsWebHelper; http(s) links open in the same view.
 */
public class NewsDetailActivity extends SimpleScreenActivity {
    private NewItem newItem;
    private CmsWebView webView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
        webView = new CmsWebView(this);
        webView.setWebViewClient(new CmsWebView.PageClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NewsWebHelper.handleUrlScheme(NewsDetailActivity.this, newItem, url, null);
                return !url.startsWith("http://") && !url.startsWith("https://");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NewsWebHelper.setupWebView(NewsDetailActivity.this, newItem, webView, null);
            }
        });
        setContentView(webView);
    }

    @Override
    protected void afterViewInit() {
        NewsGuideDialog.showGuide(this);
        if (newItem == null) {
            return;
        }
        NewsDataLoader.getInstance().loadNewsContent(this, newItem, new NewsDataLoader.ContentCallback() {
            @Override
            public void onContentLoaded(NewsDetailEntity newsDetail) {
                webView.loadDataWithBaseURL(null, newsDetail.getContent(), "text/html", "utf-8", null);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
