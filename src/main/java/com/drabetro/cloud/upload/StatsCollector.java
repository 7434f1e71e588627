/*
 * Records user-behaviour events as flat JSON strings in an in-memory list and posts them in
 * batches to a log endpoint. Each track method fills a map with the common device, network,
 * location and account fields plus its own event fields, serializes it with toJson, appends it to
 * pendingLogs, and then calls sendPending with isSendNow false. As a result, a post happens only
 * once batchSize records are queued, while a caller passing true flushes whatever is queued.
 * sendPending joins the records with a "$record$" separator and empties the list before posting.
 * The reply is only logged, so a failed batch is dropped.
 */
package com.drabetro.cloud.upload;

import android.content.Context;
import android.os.Build;

import com.drabetro.cloud.api.ApiClient;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.cloud.utils.LogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class StatsCollector {

    /**
     * Created lazily by getInstance. The constructor is public, so any separately constructed
     * instance keeps its own pending list.
     */
    private static StatsCollector instance = null;
    private String logUrl="http://logs.statsvendor.example/log";
    /**
     * Each entry is one complete JSON object ending in a newline, as built by toJson.
     */
    public List<String> pendingLogs = new ArrayList<>();
    /**
     * Threshold for automatic sending: the tenth queued record triggers a post.
     */
    private final int batchSize = 10;
    public static StatsCollector getInstance() {
        if (instance == null) {
            synchronized (StatsCollector.class) {
                if (instance == null) {
                    instance = new StatsCollector();
                }
            }
        }
        return instance;
    }
    public StatsCollector(){
        if("http://m.api.newsportal.example/v2/".startsWith("https")){
            logUrl = "http://m.api.newsportal.example/v2/".replace("m-api","logs").replace("v2/","log");
        }else if("http://m.api.newsportal.example/v2/".startsWith("http")){
            logUrl = "http://m.api.newsportal.example/v2/".replace("m.api","logs").replace("v2/","log");
        }
    }
    /**
     * Mutates and returns the given map, creating one when it is null. Event-specific fields put
     * afterwards override any common key with the same name.
     */
    private Map<String, String> addCommonParams(Map<String, String> params, Context context) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("time", System.currentTimeMillis()+"");
        params.put("from", "android");
        params.put("ip_address", NetWorkUtil.getIPAddress(context));
        // When no location fix is available, both longitude and latitude are sent as "-1".
        params.put("longitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLongitude()+"");
        params.put("latitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLatitude()+"");
        params.put("network_type", NetWorkUtil.getCurrentNetworkType(context));
        params.put("os_type", "android");
        params.put("os_build", "android " + Build.VERSION.RELEASE + " (" + Build.ID + ")");
        params.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("device_id", DeviceUtils.getDeviceId(context));
        params.put("site_id", "10001");
        params.put("app_name",context.getResources().getString(R.string.app_name));
        params.put("version_name", "6.7.2");
        params.put("base_url", "http://m.api.newsportal.example/v2/");
        // member_id is added only when the account lookup returns a non-empty id, so anonymous
        // events lack the key.
        if(!StringUtils.isEmpty(AccountUtils.getMemberId(context))){
            params.put("member_id", AccountUtils.getMemberId(context));
        }
        return params;
    }

    /**
     * Builds a flat JSON object in which every value is a quoted string. A null value is
     * concatenated as the text null inside quotes, and keys are written without escaping.
     */
    private String toJson(Map<String,String> params){
        StringBuffer json = new StringBuffer();
        json.append("{");
        for(String key:params.keySet()){
            String value = params.get(key);
            // 转义特殊字符，避免内容破坏JSON结构
            if (value != null) {
                // Backslashes are escaped first so the backslashes added for quotes and line
                // breaks are not doubled. For example, a"b becomes a\"b.
                value = value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
            }
            json.append("\""+key+"\":\""+value+"\",");
        }
        // Removes the trailing comma after the last pair. Every caller passes the common fields,
        // so the map is never empty here.
        json.deleteCharAt(json.length() - 1);
        json.append("}\n");
        return json.toString();
    }
    /**
     * Returns without posting when nothing is queued, or when fewer than batchSize records are
     * queued and isSendNow is false. For example, with nine records, trackStart adds a tenth and
     * the batch goes out.
     */
    public void sendPending(final Context context, boolean isSendNow) {
        if (pendingLogs == null || pendingLogs.size() == 0) {
            return;
        }
        if (!isSendNow && (pendingLogs.size() < batchSize)) {
            return;
        }
        Params params = new Params();
        String content = "";
        // The records are joined without a trailing separator. Three records r1, r2 and r3 become
        // r1$record$r2$record$r3, and each record still carries its own trailing newline.
        for (int i = 0; i < pendingLogs.size(); i++) {
            if (i == pendingLogs.size() - 1) {
                content += pendingLogs.get(i);
            } else {
                content += pendingLogs.get(i) + "$record$";
            }
        }
        LogUtils.info("requestSendDataCollect", "行为 : " + "content = " + content);
        // The list is cleared before the request is made, so events tracked while the post is in
        // flight start the next batch, and a failed post loses this batch.
        pendingLogs.clear();
        params.put("content", content);
        // The joined batch is sent as the single content parameter.
        ApiClient.getInstance().postRequest(logUrl,params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                LogUtils.info("requestSendDataCollect", "onFailure error=" + e.getMessage());
            }
            @Override
            public void onNext(String s) {
                onSuccess(s);
            }
            public void onSuccess(String result) {
                LogUtils.info("requestSendDataCollect", "onSuccess result=" + result);
            }
        });
    }

    //文章详情
    public void trackView(Context context, int app_id, String content_id, String title, long time, String share_site_id, String page_source
            , String link_url, String is_from_like) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "view");
        params.put("content_id", content_id);
        // The view time is sent as its decimal string, for example 1500 becomes "1500".
        params.put("viewtime", time + "");
        params.put("share_site_id", share_site_id);
        params.put("page_source", page_source);
        params.put("webbrowser", "webview");
        params.put("url", link_url);
        params.put("is_from_like", is_from_like);
        params.put("appid", app_id + "");
        params.put("title", title);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }


    //入口启动
    public void trackStart(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "start");
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }


    //视频播放
    public void trackVideo(Context context, String content_id, String title, String share_site_id, String module, String link_url
            , String video_type, String video_watch_time, String video_play_rate, String video_buffer_count) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "video");
        params.put("content_id", content_id);
        params.put("title", title);
        params.put("share_site_id", share_site_id);
        params.put("module", module);
        params.put("url", link_url);
        params.put("video_type", video_type);
        params.put("video_watch_time", video_watch_time);
        params.put("video_play_rate", video_play_rate);
        params.put("video_buffer_count", video_buffer_count);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }


    //音频播放
    public void trackAudio(Context context, String content_id, String title, String share_site_id, String module, String link_url, String audio_play_time
            , String audio_play_rate) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "audio");
        params.put("content_id", content_id);
        params.put("title", title);
        params.put("share_site_id", share_site_id);
        params.put("module", module);
        params.put("url", link_url);
        params.put("audio_play_time", audio_play_time);
        params.put("audio_play_rate", audio_play_rate);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }


    //列表页面
    public void trackList(Context context, String page_source, String title) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "list");
        params.put("page_source", page_source);
        params.put("title", title);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }

    //行为表示评论,点赞,分享，收藏
    public void trackAction(Context context, String action, String content_id, String share_site_id, String link_url
            , String topic_id, int app_id, Boolean isCollected) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", action);
        // For a search action, the content_id argument carries the search term and is stored as
        // key_word instead of content_id.
        if ("search".equals(action)) {
            params.put("key_word", content_id);
        } else {
            params.put("content_id", content_id);
        }
        params.put("share_site_id", share_site_id);
        // A null Boolean is concatenated as the string null.
        params.put("isCollected", isCollected + "");
        params.put("url", link_url);
        params.put("topic_id", topic_id);
        params.put("appid", app_id + "");
        // The module name is derived from the same app_id sent as appid.
        params.put("module", getModuleName(app_id));
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }

    //下载事件
    public void trackDownload(Context context, String content_id, String file_id, String module, String title) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "download");
        params.put("content_id", content_id);
        params.put("file_id", file_id);
        params.put("module", module);
        params.put("title", title);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }

    //点击大图
    public void trackPictureScale(Context context, String content_id, String title, int app_id, String link_url) {
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(params, context);
        params.put("action", "picture_scale");
        params.put("content_id", content_id);
        params.put("title", title);
        params.put("module", getModuleName(app_id));
        params.put("appid", app_id + "");
        params.put("url", link_url);
        pendingLogs.add(toJson(params));
        sendPending(context,false);
    }


    /**
     * Maps an app id to a module name. Unlisted ids fall back to "news": 700 gives "poa", 210
     * gives "broke", and 999 gives "news".
     */
    public String getModuleName(int appid) {
        String moduleName = "news";
        switch (appid) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
                moduleName = "news";
                break;
            case 700:
                moduleName = "poa";
                break;
            case 308:
                moduleName = "platform";
                break;
            case 210:
                moduleName = "broke";
                break;
            case -6:
                moduleName = "tv_broadcast";
                break;
            case -4:
                moduleName = "consult";
                break;
            case -13:
                moduleName = "scan";
                break;
            default:
                moduleName = "news";
                break;
        }
        return moduleName;
    }
}
