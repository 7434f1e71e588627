/*
 * Describes one list entry that both the CMS lists and the Youliao feed produce, and it also
 * carries per-item state: a read flag and exposure tracking. setNnfNewsInfo copies the feed item's
 * infoType, infoId and producer into plain fields. Those ids have getters, so they are still
 * written to JSON even though the feed object itself is excluded by its JSONField flags.
 * Serializable, so a whole item can go into an Intent or Bundle.
 */
package com.drabetro.cloud.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A news list item (CMS or Youliao feed). appid: 1 article, 2 gallery, 3 link, 4 video, 11 live.
 */
public class NewItem implements Serializable {
    private String contentid;
    /**
     * Kept as a string here, while MenuChildEntity holds siteid as an int.
     */
    private String siteid;
    /**
     * Defaults to 0 when missing, which matches none of the appid kinds listed above.
     */
    private int appid;
    private String title;
    private String source;
    private String summary;
    /**
     * Kept as the raw string given; no date parsing happens here.
     */
    private String published;
    private String url;
    private String thumb;
    /**
     * List form beside the single thumb string; null when absent, so check it before reading its
     * size.
     */
    private List<String> thumbs;
    private int thumbs_view_count;
    private int thumb_ratio;
    private String video;
    private int ontop;
    /**
     * Int flag written through setIsReaded and stored exactly as given.
     */
    private int isReaded;
    private String pageSource;
    /**
     * Defaults to 0 when not set.
     */
    private int rootMenuId;
    /** Youliao ids used to load the detail through the SDK. */
    private String infotype;
    private String infoid;
    private String producer;
    /** The feed item this was converted from; kept out of the JSON sent to the server. */
    @JSONField(serialize = false, deserialize = false)
    private NNFNewsInfo nnfNewsInfo;
    /** Exposure tracking: first time seen in range (ms, 0 = not yet) and whether reported. */
    private long explosureTime;
    /**
     * False by default, so a freshly built item counts as unreported.
     */
    private boolean explosured;

    public String getContentid() { return contentid; }

    public void setContentid(String contentid) { this.contentid = contentid; }

    public String getSiteid() { return siteid; }

    public void setSiteid(String siteid) { this.siteid = siteid; }

    public int getAppid() { return appid; }

    public void setAppid(int appid) { this.appid = appid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getPublished() { return published; }

    public void setPublished(String published) { this.published = published; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public List<String> getThumbs() { return thumbs; }

    public void setThumbs(List<String> thumbs) { this.thumbs = thumbs; }

    public int getThumbs_view_count() { return thumbs_view_count; }

    public void setThumbs_view_count(int thumbs_view_count) { this.thumbs_view_count = thumbs_view_count; }

    public int getThumb_ratio() { return thumb_ratio; }

    public void setThumb_ratio(int thumb_ratio) { this.thumb_ratio = thumb_ratio; }

    public String getVideo() { return video; }

    public void setVideo(String video) { this.video = video; }

    public int getOntop() { return ontop; }

    public void setOntop(int ontop) { this.ontop = ontop; }

    public void setIsReaded(int isReaded) { this.isReaded = isReaded; }

    public String getPageSource() { return pageSource; }

    public void setPageSource(String pageSource) { this.pageSource = pageSource; }

    public int getRootMenuId() { return rootMenuId; }

    public void setRootMenuId(int rootMenuId) { this.rootMenuId = rootMenuId; }

    public String getInfotype() { return infotype; }

    public void setInfotype(String infotype) { this.infotype = infotype; }

    public String getInfoid() { return infoid; }

    public void setInfoid(String infoid) { this.infoid = infoid; }

    public String getProducer() { return producer; }

    public void setProducer(String producer) { this.producer = producer; }

    public NNFNewsInfo getNnfNewsInfo() { return nnfNewsInfo; }

    /**
     * Passing null clears the feed item but leaves infotype, infoid and producer as they were, so
     * earlier ids stay readable.
     */
    public void setNnfNewsInfo(NNFNewsInfo nnfNewsInfo) {
        this.nnfNewsInfo = nnfNewsInfo;
        // The SDK detail load takes the feed ids back from the item.
        if (nnfNewsInfo != null) {
            // Overwrites any ids set earlier through the individual setters.
            infotype = nnfNewsInfo.infoType;
            infoid = nnfNewsInfo.infoId;
            producer = nnfNewsInfo.producer;
        }
    }

    public long getExplosureTime() { return explosureTime; }

    /**
     * The value is stored as given; 0 keeps meaning not yet seen.
     */
    public void setExplosureTime(long explosureTime) { this.explosureTime = explosureTime; }

    public boolean isExplosured() { return explosured; }

    /**
     * Separate from explosureTime, so an item can have a first-seen time and still be unreported.
     */
    public void setExplosured(boolean explosured) { this.explosured = explosured; }
}
