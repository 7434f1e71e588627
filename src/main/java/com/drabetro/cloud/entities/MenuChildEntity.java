/*
 * Describes one channel entry, with the type string deciding which fields matter; unset int fields
 * read 0 and unset objects read null, so a CMS entry leaves the channel fields at 0 or null.
 */
package com.drabetro.cloud.entities;

/**
 * A menu (channel) entry. type "youliao" is a Youliao feed channel described by channelId,
 * cohereType and channelBanner; other entries are CMS lists of menuid.
 */
public class MenuChildEntity {
    private String type;
    /**
     * Site and menu ids of a CMS list; 0 when never set.
     */
    private int siteid;
    private int menuid;
    /** Slider and content lists of the channel; null when absent. */
    private IdItem slider;
    private IdItem content;
    /**
     * These three channel fields carry meaning only for the youliao type and stay null or 0
     * otherwise.
     */
    private String channelId;
    private int cohereType;
    private int channelBanner;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public int getSiteid() { return siteid; }

    public void setSiteid(int siteid) { this.siteid = siteid; }

    public int getMenuid() { return menuid; }

    public void setMenuid(int menuid) { this.menuid = menuid; }

    public IdItem getSlider() { return slider; }

    public void setSlider(IdItem slider) { this.slider = slider; }

    public IdItem getContent() { return content; }

    public void setContent(IdItem content) { this.content = content; }

    public String getChannelId() { return channelId; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public int getCohereType() { return cohereType; }

    public void setCohereType(int cohereType) { this.cohereType = cohereType; }

    public int getChannelBanner() { return channelBanner; }

    public void setChannelBanner(int channelBanner) { this.channelBanner = channelBanner; }

    /**
     * Wraps a single list id, so slider and content can each be absent as a whole rather than
     * carrying a 0 id.
     */
    public static class IdItem {
        private int id;

        /**
         * Returns 0 when no id was set.
         */
        public int getId() { return id; }

        public void setId(int id) { this.id = id; }
    }
}
