// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.core.NNewsFeedsSDK (news-feed service): a small
// working replacement that serves lists and details from a JSON file named by the System property
// "youliao.data" (set it before a load; the file is read on every load), for example:
//   {"appKey": "k1",
//    "channels": {"c1": {"banners": [NNFNewsInfo...], "tops": [...], "infos": [...]}},
//    "details": {"<infoId>": NNFNewsDetails}}
// Objects use the public field names of the model classes. "appKey" is optional: when given, only an SDK
// switched to that key is served (else error 401). Load type 1 gives the first page (banners, tops and the first
// num infos), 0 the next num infos of that channel. An unknown channel or item gives error 404; no or
// unreadable file gives -1. Answers are delivered at once on the calling thread.
package com.netease.youliao.newsfeeds.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NNewsFeedsSDK {
    private static NNewsFeedsSDK instance;

    private String appKey;
    /** Next info index of each channel. */
    private final Map<String, Integer> cursors = new HashMap<>();

    public static synchronized NNewsFeedsSDK getInstance() {
        if (instance == null) {
            instance = new NNewsFeedsSDK();
        }
        return instance;
    }

    /**
     * The secret is not checked by this stand-in.
     */
    public void switchAppInfo(String appKey, String appSecret) {
        this.appKey = appKey;
    }

    /**
     * The real SDK fetches the list over the network and calls back later, so its listener always
     * runs after this method returns. Here it runs before.
     */
    public void loadNewsList(NNFChannelInfo channel, int num, int loadType, NNFHttpRequestListener<NNFNews> l) {
        JSONObject data = readData(l);
        if (data == null) {
            return;
        }
        JSONObject channels = data.getJSONObject("channels");
        JSONObject feed = channels == null ? null : channels.getJSONObject(channel.channelId);
        if (feed == null) {
            l.onHttpErrorResponse(404, "no channel " + channel.channelId);
            return;
        }
        NNFNewsInfo[] infos = feed.getObject("infos", NNFNewsInfo[].class);
        if (infos == null) {
            infos = new NNFNewsInfo[0];
        }
        Integer cursor = cursors.get(channel.channelId);
        int from = loadType == 1 || cursor == null ? 0 : cursor;
        int to = Math.min(infos.length, from + num);
        cursors.put(channel.channelId, to);
        NNFNews news = new NNFNews();
        news.infos = Arrays.copyOfRange(infos, from, to);
        if (from == 0) {
            news.banners = feed.getObject("banners", NNFNewsInfo[].class);
            news.tops = feed.getObject("tops", NNFNewsInfo[].class);
        }
        l.onHttpSuccessResponse(news);
    }

    public void loadNewsDetails(String infoType, String infoId, String producer,
                                NNFHttpRequestListener<NNFNewsDetails> l) {
        JSONObject data = readData(l);
        if (data == null) {
            return;
        }
        JSONObject details = data.getJSONObject("details");
        NNFNewsDetails item = details == null || infoId == null ? null : details.getObject(infoId, NNFNewsDetails.class);
        if (item == null) {
            l.onHttpErrorResponse(404, "no item " + infoId);
            return;
        }
        l.onHttpSuccessResponse(item);
    }

    /**
     * The data this SDK may serve, or null after reporting why there is none.
     */
    private JSONObject readData(NNFHttpRequestListener<?> l) {
        String path = System.getProperty("youliao.data");
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            l.onHttpErrorResponse(-1, "no news data at youliao.data=" + path + ": " + e);
            return null;
        }
        String servedKey = data.getString("appKey");
        if (servedKey != null && !servedKey.equals(appKey)) {
            l.onHttpErrorResponse(401, "app key not accepted");
            return null;
        }
        return data;
    }

    public static final class Builder {
        private String appKey;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * The secret is not checked by this stand-in.
         */
        public Builder setAppSecret(String appSecret) {
            return this;
        }

        /**
         * Ignored here, though the real SDK needs the context to initialise.
         */
        public Builder setContext(Context context) {
            return this;
        }

        /**
         * Ignored here, while the real SDK uses it to set how much it logs.
         */
        public Builder setLogLevel(int level) {
            return this;
        }

        /**
         * Makes the SDK that getInstance() returns from now on.
         */
        public NNewsFeedsSDK build() {
            synchronized (NNewsFeedsSDK.class) {
                instance = new NNewsFeedsSDK();
                instance.appKey = appKey;
                return instance;
            }
        }
    }
}
