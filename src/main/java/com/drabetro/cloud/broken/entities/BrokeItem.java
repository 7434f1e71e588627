/*
 * Holds one report of the broke feed: its title, an int status and an optional Datas block whose
 * media list feeds the item's images. The three item views each read one part of it.
 */
package com.drabetro.cloud.broken.entities;

import java.util.List;

/**
 * A citizen report in the broke feed.
 */
public class BrokeItem {
    private String title;
    /**
     * Passed unchanged to StatusStyler.applyStatus by BrokeItemBottomView.
     */
    private int status;
    /**
     * May be null. BrokeItemCenterView treats a null datas the same as a report with no media.
     */
    private Datas datas;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public Datas getDatas() { return datas; }

    public void setDatas(Datas datas) { this.datas = datas; }

    public static class Datas {
        /**
         * List order matters: BrokeItemCenterView shows entry n in the nth image view of a row.
         */
        private List<Media> media;

        public List<Media> getMedia() { return media; }

        public void setMedia(List<Media> media) { this.media = media; }
    }

    /** An image or video of the report. */
    public static class Media {
        private String url;

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
