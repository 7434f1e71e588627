/*
 * Article screen whose startup runs in order: initData reads the item and opens the praise table,
 * initView builds the web view and bottom bar, and afterViewInit restores the praised and
 * collected states before the content loads. Content comes from NewsDataLoader as HTML, which is
 * built from the images for galleries, and is loaded as a string. Link clicks and page finishes go
 * through NewsWebHelper, whose onAction callbacks update the bar, the local praise table and the
 * page.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cmstopcloud.librarys.db.AIDbExecutor;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.comment.CollectionManager;
import com.drabetro.cloud.comment.NewsDataLoader;
import com.drabetro.cloud.comment.NewsGuideDialog;
import com.drabetro.cloud.comment.NewsWebHelper;
import com.drabetro.cloud.comment.ShareDialogs;
import com.drabetro.cloud.comment.ZanQuery;
import com.drabetro.cloud.database.DatabaseHelper;
import com.drabetro.cloud.db.CollectDatabaseHelper;
import com.drabetro.cloud.db.DatabaseManager;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * 新闻详情: loads the content of "newItem" (appid 2: its gallery) and shows it in a web view. The
 * page's app links (share, praise, collect, video...) go to NewsWebHelper and come back as
 * actions; http(s) links open in the same view. The bottom view keeps the collect and praise
 * states that the page shows.
 */
public class NewsDetailActivity extends SimpleScreenActivity implements NewsWebHelper.NewsActionListener {
    private NewItem newItem;
    private CmsWebView webView;
    private OldNewsDetailBottomView bottomView;
    /**
     * Set only when article content arrives. It stays null for galleries and before loading, and
     * the share action passes it as it is.
     */
    private NewsDetailEntity newsDetail;
    /**
     * Local praise records, in the zans table keyed by zanid. The table is read when the screen
     * opens and written when the page reports a praise.
     */
    private AIDbExecutor<ZanData> zans;

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        zans = new AIDbExecutor<>(new CollectDatabaseHelper(this, DatabaseHelper.DB_NAME, DatabaseHelper.DB_VERSION), "zans", "zanid");
    }

    @Override
    protected void initView() {
        webView = new CmsWebView(this);
        bottomView = new OldNewsDetailBottomView(this);
        webView.setWebViewClient(new CmsWebView.PageClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NewsWebHelper.handleUrlScheme(NewsDetailActivity.this, newItem, url, NewsDetailActivity.this);
                // Every URL goes to NewsWebHelper first. Only http and https links then load in
                // this view, and other schemes are consumed: an https link returns false and
                // navigates, a custom-scheme link returns true.
                return !url.startsWith("http://") && !url.startsWith("https://");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page finish, including loads of the content string, so the
                // helper sees the bar's current collect state.
                NewsWebHelper.setupWebView(NewsDetailActivity.this, newItem, webView, bottomView);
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
        bottomView.setData(newItem, webView, false);
        // The praised state comes from the local table, by content id and site id, with no network
        // call.
        bottomView.setPraised(ZanQuery.hasZanByContentAndSite(this, zans, newItem.getContentid(), newItem.getSiteid()));
        // Signed-out users skip the collect query, so the bar keeps the false state set just
        // above.
        if (!AccountUtils.isLogin(this)) {
            loadContent();
            return;
        }
        // The page loads once the collect state is known, so that setupWebView sends it.
        CollectionManager.isCollected(AccountUtils.getMemberId(this), newItem.getSiteid(), newItem.getAppid(),
                newItem.getContentid(), newItem.getUrl(), new CmsBackgroundSubscriber<Collection>(this) {
                    @Override
                    public void onSuccess(Collection collection) {
                        bottomView.setData(newItem, webView, collection != null && collection.iscollected);
                        loadContent();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A failed query still loads the content, with the collect state left
                        // false.
                        loadContent();
                    }
                });
    }

    private void loadContent() {
        // Gallery items have no article HTML, so their page is built here from the image list.
        if (newItem.getAppid() == 2) {
            NewsDataLoader.getInstance().loadGalleryContent(this, newItem, new NewsDataLoader.GalleryCallback() {
                @Override
                public void onGalleryLoaded(GalleryDeailEntity newsGallery) {
                    // Each picture with its note below it.
                    StringBuilder html = new StringBuilder();
                    if (newsGallery.getImages() != null) {
                        for (GalleryDeailEntity.GalleryImages image : newsGallery.getImages()) {
                            // A missing note becomes an empty string, so the text null never
                            // appears. For example, image a.jpg with note Sunset gives <p><img
                            // src="a.jpg"/><br/>Sunset</p>.
                            html.append("<p><img src=\"").append(image.getImage()).append("\"/><br/>")
                                    .append(TextUtils.isEmpty(image.getNote()) ? "" : image.getNote()).append("</p>");
                        }
                    }
                    // A gallery with no image list loads an empty page.
                    webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }
            });
            return;
        }
        NewsDataLoader.getInstance().loadNewsContent(this, newItem, new NewsDataLoader.ContentCallback() {
            @Override
            public void onContentLoaded(NewsDetailEntity newsDetail) {
                NewsDetailActivity.this.newsDetail = newsDetail;
                webView.loadDataWithBaseURL(null, newsDetail.getContent(), "text/html", "utf-8", null);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /** 1 share, 2 praise, 3 collect; comments, video and audio have no screen here. */
    @Override
    public void onAction(int type, String content) {
        switch (type) {
            case 1:
                ShareDialogs.showShareDialog(this, newsDetail);
                break;
            case 2:
                // Praise is marked in the bar, stored in the zans table so the next opening shows
                // it, and then echoed to the page through its praised() function.
                bottomView.setPraised(true);
                DatabaseManager.getInstance(this).insertEntity(zans,
                        new ZanData(newItem.getContentid(), newItem.getUrl(), newItem.getSiteid()));
                webView.loadScript("javascript:praised()");
                break;
            case 3:
                // The bar flips its own state, and the page then gets the new state: collected()
                // when it became true, uncollect() when it became false.
                bottomView.toggleCollect();
                webView.loadScript(bottomView.isCollected() ? "javascript:collected()" : "javascript:uncollect()");
                break;
            default:
        }
    }
}
