/*
 * Maps one collected item to a row of the "collects" table and to the JSON sent on upload. Only
 * sharesiteid has a setter, so the column fields are filled without setters. Renaming a field
 * changes both its column and its JSON key.
 */
package com.drabetro.cloud.entities;

/**
 * A row of the local "collects" table. Field names are the column names; the rows are uploaded
 * as JSON, so every column has a getter.
 */
public class CollectData {
    /**
     * contentid is an int while siteid is a string, so the two ids are compared in different ways.
     */
    private int contentid;
    private int appid;
    private String title;
    private String summary;
    private String thumb;
    private String images;
    private String url;
    /**
     * The spelling palytime is the column and key name, so it must stay as written.
     */
    private String palytime;
    private int comments;
    private int menuID;
    private String siteid;
    private int type;
    /**
     * Kept as a string, not parsed into a time.
     */
    private String created;
    private int poster_id;
    private String source;
    private int live_stat;
    private String live_starttime;
    private int live_is_start;
    private String video;
    /**
     * The same value that FiveNewsItemUtils.getNewsItemStyle reads from NewItem, where 0 and 2
     * choose layouts.
     */
    private int thumb_ratio;
    private String audio_url;
    /** Not a column: only sent with the upload. */
    private String sharesiteid;

    public int getContentid() { return contentid; }

    public int getAppid() { return appid; }

    public String getTitle() { return title; }

    public String getSummary() { return summary; }

    public String getThumb() { return thumb; }

    public String getImages() { return images; }

    public String getUrl() { return url; }

    public String getPalytime() { return palytime; }

    public int getComments() { return comments; }

    public int getMenuID() { return menuID; }

    public String getSiteid() { return siteid; }

    public int getType() { return type; }

    public String getCreated() { return created; }

    public int getPoster_id() { return poster_id; }

    public String getSource() { return source; }

    public int getLive_stat() { return live_stat; }

    public String getLive_starttime() { return live_starttime; }

    public int getLive_is_start() { return live_is_start; }

    public String getVideo() { return video; }

    public int getThumb_ratio() { return thumb_ratio; }

    public String getAudio_url() { return audio_url; }

    public String getSharesiteid() { return sharesiteid; }

    /**
     * The only setter. It must be called before upload for the value to be sent.
     */
    public void setSharesiteid(String sharesiteid) { this.sharesiteid = sharesiteid; }
}
