/*
 * Installs a PageClient in the constructor to track whether the page has loaded, and offers two
 * ways to run scripts. loadScript chooses evaluateJavascript or a javascript: url by API level,
 * and loadJavaScript always uses the url form.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: runs scripts in the page and knows whether the current page has finished
 * loading.
 */
public class CmsWebView extends WebView {
    /**
     * False from construction until the first onPageFinished, and reset by every onPageStarted.
     */
    private boolean pageLoaded;

    public CmsWebView(Context context) {
        super(context);
        // Replacing this client with one that does not extend PageClient stops the flag from being
        // updated.
        setWebViewClient(new PageClient());
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Runs js ("javascript:" optional) in the page: evaluateJavascript from API 19, a
     * javascript: url before that.
     */
    public void loadScript(String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript takes bare script, so javascript:bigSize() is sent as bigSize().
            // The null callback discards the script's result.
            evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
        } else {
            loadJavaScript(js);
        }
    }

    /** Runs js ("javascript:" optional) in the page as a javascript: url. */
    public void loadJavaScript(String js) {
        // The prefix is added only when missing, so smallSize() and javascript:smallSize() both
        // load javascript:smallSize().
        loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
    }

    /**
     * Keeps the page-loaded flag. A screen that sets its own WebViewClient extends this one and
     * calls super in onPageStarted and onPageFinished.
     */
    public static class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // On a plain WebView this client changes nothing.
            if (view instanceof CmsWebView) {
                ((CmsWebView) view).pageLoaded = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // super runs first, and then the flag is set for this page.
            super.onPageFinished(view, url);
            if (view instanceof CmsWebView) {
                ((CmsWebView) view).pageLoaded = true;
            }
        }
    }
}
