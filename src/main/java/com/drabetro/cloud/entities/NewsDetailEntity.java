/*
 * Holds one detail record in a single object: its body, media and publication fields plus the
 * share URL and image. All fields except appId are private behind accessors and start null, so
 * every reader must allow for missing values.
 */
package com.drabetro.cloud.entities;

/**
 * Article or video detail, including what the share panel sends.
 */
public class NewsDetailEntity {
    /**
     * Public int with no accessor, read and written directly; 0 when never set.
     */
    public int appId;
    private String contentid;
    /**
     * Kept as a string, like the siteid of NewItem, not as an int.
     */
    private String sharesiteId;
    private String type;
    private String infoType;
    private String title;
    private String summary;
    /**
     * Body text of the detail, null until set; nothing here checks or trims it.
     */
    private String content;
    private String published;
    private String url;
    /**
     * Video URL and its thumbnail, left null when the detail has none.
     */
    private String video;
    private String videothumb;
    /**
     * Share link and image are separate from url and the body, so a detail can share a different
     * address or picture than it shows.
     */
    private String share_url;
    private String share_image;

    public String getContentid() { return contentid; }

    public void setContentid(String contentid) { this.contentid = contentid; }

    public String getSharesiteId() { return sharesiteId; }

    public void setSharesiteId(String sharesiteId) { this.sharesiteId = sharesiteId; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getInfoType() { return infoType; }

    public void setInfoType(String infoType) { this.infoType = infoType; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getPublished() { return published; }

    public void setPublished(String published) { this.published = published; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getVideo() { return video; }

    public void setVideo(String video) { this.video = video; }

    public String getVideothumb() { return videothumb; }

    public void setVideothumb(String videothumb) { this.videothumb = videothumb; }

    public String getShare_url() { return share_url; }

    public void setShare_url(String share_url) { this.share_url = share_url; }

    public String getShare_image() { return share_image; }

    public void setShare_image(String share_image) { this.share_image = share_image; }
}
