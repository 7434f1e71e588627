/*
 * Maps one like row by content id, URL and site id; poster_id stays 0 with either constructor.
 */
package com.drabetro.cloud.entities;

/**
 * A row of the "zans" (likes) table.
 */
public class ZanData {
    private String contentid;
    private String url;
    private String siteid;
    private int poster_id;

    public ZanData() {
    }

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }
}
