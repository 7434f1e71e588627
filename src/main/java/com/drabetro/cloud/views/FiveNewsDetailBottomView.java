/*
 * Holds the article, its web view and the collect flag given by setData. toggleCollect changes the
 * flag optimistically and sends an add or cancel request through CollectionManager. The anonymous
 * subscriber writes back to the same collected field when the request fails. setData must run
 * before toggleCollect can send anything.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.comment.CollectionManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.webview.CmsWebView;

import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * Bottom bar of the five-style detail page. It keeps the article's collect state and sends each
 * change to the server.
 */
public class FiveNewsDetailBottomView extends LinearLayout {
    private NewItem newItem;
    private CmsWebView webView;
    private boolean collected;

    public FiveNewsDetailBottomView(Context context) {
        super(context);
    }

    /**
     * Only stores the values; nothing is drawn or requested here. The web view is kept for
     * callers, who read it back through getWebView.
     */
    public void setData(NewItem newItem, CmsWebView webView, boolean collected) {
        this.newItem = newItem;
        this.webView = webView;
        this.collected = collected;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Flips the collect state at once and asks the server to add or cancel the collect; a failed
     * request flips it back.
     */
    public void toggleCollect() {
        // The flag changes before the null check, so without an item the state still flips locally
        // and no request is sent.
        collected = !collected;
        if (newItem == null) {
            return;
        }
        CmsBackgroundSubscriber<String> subscriber = new CmsBackgroundSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errMsg) {
                // Undoes the earlier flip. If the user toggled again before this failure arrived,
                // the flip is applied to that newer state.
                collected = !collected;
            }
        };
        // collected already holds the new state, so true means the user has just collected the
        // article.
        if (collected) {
            CollectionManager.addCollect(getContext(), newItem, subscriber);
        } else {
            // A cancel identifies the item by member id plus site id, app id, content id and url,
            // rather than by the NewItem object that addCollect takes.
            CollectionManager.cancelCollect(AccountUtils.getMemberId(getContext()), newItem.getSiteid(), newItem.getAppid(),
                    newItem.getContentid(), newItem.getUrl(), subscriber);
        }
    }
}
