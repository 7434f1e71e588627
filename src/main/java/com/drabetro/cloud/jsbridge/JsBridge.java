package com.drabetro.cloud.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.Logger;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zsha.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class JsBridge {
    /**
     * Static, so all JsBridge instances share one field and each init replaces it; handler objects
     * built earlier keep the Handler they were given.
     */
    public static Handler messageHandler;
    private JsLinkOpener linkOpener;
    private JsSdkShareHelper shareHandler;
    private JsAccountHandler accountHandler;
    private JsLocationHandler locationHandler;
    private JsDeviceHandler deviceHandler;
    private JsNetworkHandler networkHandler;
    private JsSdkScanHandler qrCodeHandler;
    private JsSdkPhotoHandler photoHandler;
    private JsAudioHandler audioHandler;
    private JsVideoSelectHandler videoHandler;
    private JsShakeHandler shakeHandler;
    private JsUploadQueryHandler transStatusHandler;
    private JsSdkNavigator navigationHandler;
    private CmsWebView webView;
    private ProgressBar progressBar;
    private boolean progressVisible;
    /**
     * Starts as an empty NewItem so commands that read its app id, page source or root menu id
     * have an object before setNewItem is called.
     */
    private NewItem newItem = new NewItem();

    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }

    public JsBridge(Activity activity, CmsWebView webView) {
        init(activity, webView);
    }

    private void init(final Activity activity, CmsWebView webView) {
        // Captured as final so the anonymous Handler can pass it to the upload calls.
        final int apiVersion = TemplateManager.getApiVersion(activity);
        this.webView = webView;
        //消息处理
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        // Any reply ends the progress display, whether or not it came from an
                        // upload.
                        hideProgress();
                        // The JSON text is inserted unquoted as the callback argument, so the page
                        // receives it as an object literal.
                        JsBridge.this.webView.loadJavaScript("javascript:mediaCloudCallback(" + msg.obj + ")");
                        Logger.i((String) msg.obj);
                        break;
                    case 202:
                        showProgress();
                        // For 202 obj must be an ArrayList of path strings; for 203 obj is the
                        // audio path and arg1 its duration; for 204 obj is a
                        // VideoUploadActivity.VideoEntity.
                        photoHandler.uploadPhotos((ArrayList<String>) msg.obj, progressBar, apiVersion);
                        break;
                    case 203:
                        showProgress();
                        audioHandler.uploadAudio((String) msg.obj, msg.arg1, progressBar, apiVersion);
                        break;
                    case 204:
                        showProgress();
                        videoHandler.uploadVideo((VideoUploadActivity.VideoEntity) msg.obj, progressBar, apiVersion);
                    default:
                        break;
                }
            }

        };

        // Max 100 so the percent set by upload progress callbacks, such as JsAudioHandler's, fills
        // the bar exactly.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Absolute layout params place the bar at x 0, y 0 across the full width and 3dp tall,
        // along the top edge of the view it is added to.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.DIMEN_3DP), 0, 0);
        progressBar.setLayoutParams(params);
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.webview_progressbar_bg));
        progressBar.setMax(100);

        //初始化各控制模块
        accountHandler = new JsAccountHandler(activity, messageHandler);
        linkOpener = new JsLinkOpener(activity);
        shareHandler = new JsSdkShareHelper(activity);
        locationHandler = new JsLocationHandler(activity, messageHandler);
        deviceHandler = new JsDeviceHandler(activity, messageHandler);
        networkHandler = new JsNetworkHandler(activity, messageHandler);
        qrCodeHandler = new JsSdkScanHandler(activity);
        photoHandler = new JsSdkPhotoHandler(activity, messageHandler);
        audioHandler = new JsAudioHandler(activity, messageHandler);
        videoHandler = new JsVideoSelectHandler(activity, messageHandler);
        shakeHandler = new JsShakeHandler(activity, messageHandler);
        transStatusHandler = new JsUploadQueryHandler(activity, messageHandler);
        navigationHandler = new JsSdkNavigator(activity, messageHandler);
    }

    private void showProgress() {
        if (webView != null) {
            // Progress resets on every upload, but addView runs only while the bar is detached,
            // because a view that already has a parent cannot be added again.
            progressBar.setProgress(0);
            if (!progressVisible) {
                webView.addView(progressBar);
            }
            progressVisible = true;
        }
    }

    private void hideProgress() {
        if (webView != null && progressVisible) {
            webView.removeView(progressBar);
            progressVisible = false;
        }
    }

    /**
     * 解析URL，处理js api
     */
    public boolean handleUrl(String uri) {
        // The whole URI is percent-decoded before matching, so JSON arguments arrive as plain
        // text; if UTF-8 were unsupported, the raw URI would be used.
        try {
            uri = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(uri) || !uri.startsWith("cloudjs://")) {
            return false;
        }
        uri = uri.replace("cloudjs://", "");
        if (StringUtils.isEmpty(uri)) {
            return false;
        }
        // Commands match by prefix and are tried in this order, so a new name that begins with an
        // existing one would be taken by the earlier branch.
        if (uri.startsWith("userGetInfo")) {
            accountHandler.getAccountInfo();
            return true;
        } else if (uri.startsWith("userLogin")) {
            accountHandler.login(false);
            return true;
        } else if (uri.startsWith("linkOpen")) {
            // Splitting on every = breaks JSON values that contain =, so joinParams joins
            // everything after the first one back together.
            String[] params = uri.split("=");
            if (params.length >= 2) {
                // When no = follows the name, control falls through to return false, the same
                // result as an unknown command.
                return openLink(joinParams(params));
            }
        } else if (uri.startsWith("sharePanel")) {
            String[] params = uri.split("=");
            if (params.length >= 2) {
                return share(joinParams(params), newItem.getAppid());
            }
        } else if (uri.startsWith("locationGetInfo")) {
            locationHandler.sendLocationInfo();
            return true;
        } else if (uri.startsWith("locationMap")) {
            String[] params = uri.split("=");
            if (params.length >= 2) {
                return openMap(joinParams(params));
            }
        } else if (uri.startsWith("deviceGetInfo")) {
            deviceHandler.sendDeviceInfo();
            return true;
        } else if (uri.startsWith("networkGetInfo")) {
            networkHandler.sendNetworkInfo();
            return true;
        } else if (uri.startsWith("qrcodeScan")) {
            qrCodeHandler.openScanner();
            return true;
        } else if (uri.startsWith("photoSelect")) {
            String[] params = uri.split("=");
            if (params.length >= 2) {
                return selectPhotos(joinParams(params));
            }
        } else if (uri.startsWith("photoPreview")) {
            String[] params = uri.split("=");
            if (params.length >= 2) {
                return previewPhotos(joinParams(params), newItem);
            }
        } else if (uri.startsWith("audioRecord")) {
            audioHandler.openRecorder();
            return true;
        } else if (uri.startsWith("videoSelect")) {
            videoHandler.onSelectVideoClick();
            return true;
        } else if (uri.startsWith("shakeEnable")) {
            shakeHandler.enableShake();
            return true;
        } else if (uri.startsWith("transStatusQuery")) {
            String[] params = uri.split("=");
            if (params.length >= 2) {
                return queryTransStatus(joinParams(params));
            }
        }
        //原生API
        else if (uri.startsWith("pushLiveViewController")) {
            // The native page commands split on the literal params= and need exactly one
            // occurrence; they return true even when the JSON is missing or malformed, so the URI
            // counts as handled and nothing opens.
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    // Each getString throws JSONException if its key is absent, which skips the
                    // navigation; the current item's page source is passed along.
                    navigationHandler.openLiveDetail(jsonObject.getString("contentid"), jsonObject.getString("title"), jsonObject.getString("sharesiteid"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("pushBrokeViewController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    navigationHandler.openAppPage(jsonObject.getString("title"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("pushPoliticsViewController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    navigationHandler.openServiceApp(jsonObject.getString("title"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("push2WeiViewController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    navigationHandler.openTwoDimensionApp(jsonObject.getString("title"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("pushLinkViewController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    navigationHandler.openLinkOrContainer(jsonObject.getString("title"), jsonObject.getString("url"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("pushTvStreamController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    // sharesiteid is read as an int here, while openLiveDetail receives it as a
                    // string.
                    navigationHandler.openStreamPage(jsonObject.getString("title"), jsonObject.getInt("sharesiteid"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (uri.startsWith("pushPicDetailController")) {
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(params[1]);
                    navigationHandler.openNewsDetailById(jsonObject.getString("siteid"), jsonObject.getString("contentid"),newItem.getPageSource());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        else if (uri.startsWith("userGetEncryptInfo")) {
            accountHandler.sendEncryptInfo("userGetEncryptInfo");
            return true;
        } else if (uri.startsWith("reLogin")) {
            accountHandler.login(true);
            return true;
        }
        else if (uri.startsWith("openContentView")) {
            // Unlike the navigation commands above, a failure here falls through to return false.
            String[] params = uri.split("params=");
            if (params.length == 2) {
                try {
                    // The whole params JSON becomes a NewItem through FastJsonTools; root menu id
                    // and page source are then copied from the bridge's current item so the detail
                    // page keeps that context.
                    NewItem item = FastJsonTools.createJsonBean(params[1], NewItem.class);
                    if (this.newItem != null) {
                        item.setRootMenuId(this.newItem.getRootMenuId());
                        item.setPageSource(this.newItem.getPageSource());
                    }
                    navigationHandler.openNewsDetail(item);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * Rebuilds the text after the first = from a split array: for linkOpen={"url":"a?b=c"} the
     * parts are linkOpen, {"url":"a?b and c"}, giving {"url":"a?b=c"}. Callers ensure at least two
     * parts.
     */
    private String joinParams(String[] params) {
        String result = params[1];
        for (int i = 0; i < params.length; i++) {
            if (i > 1) {
                result += "=" + params[i];
            }
        }
        return result;
    }

    /**
     * 打开链接
     */
    private boolean openLink(String uri) {
        if (!StringUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                String url = jsonObject.getString("url");
                linkOpener.openLink(url);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 打开原生分享面板
     */
    private boolean share(String uri, int appId) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                // type is required, and its absence makes the call return false; title, content,
                // image and url default to empty strings when absent.
                int shareType = jsonObject.getInt("type");
                String shareTitle = "";
                String shareContent = "";
                String shareImage = "";
                String shareUrl = "";
                if (jsonObject.has("title")) {
                    shareTitle = jsonObject.getString("title");
                }
                if (jsonObject.has("content")) {
                    shareContent = jsonObject.getString("content");
                }
                if (jsonObject.has("image")) {
                    shareImage = jsonObject.getString("image");
                }
                if (jsonObject.has("url")) {
                    shareUrl = jsonObject.getString("url");
                }

                shareHandler.share(shareType, shareUrl, shareImage, shareTitle, shareContent, appId);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean openMap(String uri) {
        if (!StringUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                // Coordinates are read longitude first but passed to openMap as latitude,
                // longitude; address is required.
                double longitude = jsonObject.getDouble("longitude");
                double latitude = jsonObject.getDouble("latitude");
                String name = jsonObject.getString("address");
                locationHandler.openMap(latitude, longitude, name);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean selectPhotos(String uri) {
        if (!StringUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                // max goes to showPhotoSourceDialog unchanged.
                int maxCount = jsonObject.getInt("max");
                photoHandler.showPhotoSourceDialog(maxCount);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean previewPhotos(String uri, NewItem newItem) {
        if (!StringUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                JSONArray imgs = jsonObject.getJSONArray("imgs");
                ArrayList<String> imgList = new ArrayList<>();
                // id is the index handed to the preview along with the image list; left, top,
                // width and height stay 0 when absent.
                int index = jsonObject.getInt("id");

                int left = 0;
                int top = 0;
                int width = 0;
                int height = 0;

                if (jsonObject.has("left")) {
                    left = jsonObject.getInt("left");
                }
                if (jsonObject.has("top")) {
                    top = jsonObject.getInt("top");
                }
                if (jsonObject.has("width")) {
                    width = jsonObject.getInt("width");
                }
                if (jsonObject.has("height")) {
                    height = jsonObject.getInt("height");
                }

                for (int i = 0; i < imgs.length(); i++) {
                    imgList.add(imgs.getString(i));
                }
                // distance is the field set by setDistance, documented there as the title bar
                // height.
                photoHandler.openPhotoPreview(imgList, index, left, top, width, height, distance,newItem);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean queryTransStatus(String uri) {
        if (!StringUtils.isEmpty(uri)) {
            try {
                JSONObject jsonObject = new JSONObject(uri);
                // The id string goes to queryUploadState unchanged.
                String queryId = jsonObject.getString("id");
                transStatusHandler.queryUploadState(queryId);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stays 0 until setDistance is called and is read only when a photo preview opens.
     */
    private int distance;

    /**
     * 标题栏高度
     *
     * @param distance
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }
}
