/*
 * Holds the article entity and its web view for the more-action dialog, and pushes the saved text
 * size into the page. setData must supply the web view before onFontSizeChanged can do anything.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * Top bar of the five-style detail page. It holds the article shown and its page, which the
 * more-action dialog works on.
 */
public class FiveNewsDetailTopView extends LinearLayout {
    /** Page scripts for text sizes 0-3, as in NewsWebHelper.setupWebView. */
    private static final String[] FONT_SIZE_SCRIPTS = {"javascript:smallSize()", "javascript:middleSize()",
            "javascript:bigSize()", "javascript:biggerSize()"};
    /**
     * Stays null until setData runs.
     */
    private NewsDetailEntity newsDetailEntity;
    private CmsWebView webView;

    public FiveNewsDetailTopView(Context context) {
        super(context);
    }

    public void setData(NewsDetailEntity newsDetailEntity, CmsWebView webView) {
        this.newsDetailEntity = newsDetailEntity;
        this.webView = webView;
    }

    /** Null until the article has loaded. */
    public NewsDetailEntity getNewsDetailEntity() {
        return newsDetailEntity;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /** Applies the saved text size to the page. */
    public void onFontSizeChanged() {
        // The stored value is used as an index into FONT_SIZE_SCRIPTS.
        int fontSize = SharePreferenceHelper.getNewsDetailFontSize(getContext());
        // A saved size of 2 runs bigSize(). A size of -1 or 4, or a missing web view, does
        // nothing.
        if (webView != null && fontSize >= 0 && fontSize < FONT_SIZE_SCRIPTS.length) {
            // loadScript strips the javascript: prefix on API 19 and above.
            webView.loadScript(FONT_SIZE_SCRIPTS[fontSize]);
        }
    }
}
