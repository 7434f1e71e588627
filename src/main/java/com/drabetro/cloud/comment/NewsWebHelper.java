/*
 * Connects article WebViews with native code in both directions. handleUrlScheme inspects a URL
 * raised by the page and, for items whose appid is 1, 4 or 5, turns custom schemes into numbered
 * actions for a NewsActionListener or opens an external video viewer. setupWebView pushes font
 * size, collect and praise state, and template settings into the page by running JavaScript calls.
 * A null item makes handleUrlScheme do nothing, and a null WebView makes setupWebView do nothing.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.zsha.activity.R;

import de.greenrobot.event.EventBus;

public class NewsWebHelper {
    public interface NewsActionListener {
        void onAction(int type, String content);
    }

    public static void handleUrlScheme(Context context, NewItem newItem, String url, NewsActionListener actionListener) {
        if (newItem != null) {
            int appId = newItem.getAppid();
            if ((appId == 1 || appId == 4
                    || appId == 5)
                    && !url.contains("cmscloudrelate://")) {
                // Action codes: 1 share, 2 praise, 3 collect, 4 comments, 5 video with its id, 6
                // audio with its id. Each is skipped when actionListener is null.
                if (url.contains("cmscloud")) {
                    if (url.contains("cmscloudshare://")) {
                        if (actionListener != null) {
                            actionListener.onAction(1, null);
                        }
                    } else if (url.contains("cmscloudpraise://")) {
                        if (actionListener != null) {
                            actionListener.onAction(2, null);
                        }
                    } else if (url.contains("cmscloudcollect://")) {
                        if (actionListener != null) {
                            actionListener.onAction(3, null);
                        }
                    } else if (url.contains("cmscloudcomments://")) {
                        if (actionListener != null) {
                            actionListener.onAction(4, null);
                        }
                    } else if (url.contains("cmscloudvideo://")) {
                        String[] splits = url.split("\\//");
                        if (splits.length > 1) {
                            String videoId = splits[1];
                            if (!StringUtils.isEmpty(videoId)) {
                                // 主动停止音频播放
                                EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                                if (actionListener != null) {
                                    actionListener.onAction(5, videoId);
                                }
                            }
                        } else {
                            // A video URL with nothing after "//" yields one split part and shows
                            // a source error toast. The matching audio case below stays silent.
                            ToastUtils.show(context, context.getString(R.string.sourceiserror));
                        }
                    } else if (url.contains("cmscloudaudio://")) {
                        String[] splits = url.split("\\//");
                        if (splits.length > 1) {
                            String audioId = splits[1];
                            if (!StringUtils.isEmpty(audioId)) {
                                // 主动停止音频播放
                                EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                                if (actionListener != null) {
                                    actionListener.onAction(6, audioId);
                                }
                            }

                        }
                    }

                } else if (url.contains("cloudcmstopvideo://")) {
                    // 主动停止音频播放
                    EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                    // The remainder after the prefix is handed to whatever app handles
                    // ACTION_VIEW. A ".mp4" anywhere in it sets the video/mp4 type; otherwise the
                    // type is left to the URI.
                    url = url.replace("cloudcmstopvideo://", "");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (url.contains(".mp4"))
                        intent.setDataAndType(uri, "video/mp4");
                    else
                        intent.setData(uri);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static void setupWebView(Context context, NewItem newItem, CmsWebView webView, OldNewsDetailBottomView oldNewsDetailBottomView) {
        if (webView != null) {
            if (!webView.getSettings().getJavaScriptEnabled()) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
            // FIVE_TEXT_SIZE holds 0 to 3, mapped to small through bigger. A missing value reads
            // as 1, and any out-of-range value also falls back to middleSize.
            int fontSize = XmlUtils.getInstance(context).getKeyIntValue("FIVE_TEXT_SIZE", 1);
            switch (fontSize) {
                case 0:
                    webView.loadScript("javascript:smallSize()");
                    break;
                case 1:
                    webView.loadScript("javascript:middleSize()");
                    break;
                case 2:
                    webView.loadScript("javascript:bigSize()");
                    break;
                case 3:
                    webView.loadScript("javascript:biggerSize()");
                    break;
                default:
                    webView.loadScript("javascript:middleSize()");
                    break;
            }
            // Page state scripts run only with an item. The collect and praise state mirrors the
            // bottom bar, and only when one is given.
            if (newItem != null) {
                if (oldNewsDetailBottomView != null) {
                    if (oldNewsDetailBottomView.isCollected()) {
                        webView.loadScript("javascript:collected()");
                    } else {
                        webView.loadScript("javascript:uncollect()");
                    }
                    if (oldNewsDetailBottomView.isPraised()) {
                        webView.loadScript("javascript:praised()");
                    } else {
                        webView.loadScript("javascript:unpraise()");
                    }
                }
                webView.loadScript("javascript:setClientKey('510001')");
                webView.loadScript("javascript:setTemplateKey(" + TemplateManager.getTemplates(context) + ")");
                webView.loadScript("javascript:setLayoutNavKey(" + TemplateManager.getNavType(context) + ")");
            }
            // Changes every link whose target is "_blank" to "_self", so those links load in the
            // current page rather than a new window.
            webView.loadScript("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
        }
    }
}
