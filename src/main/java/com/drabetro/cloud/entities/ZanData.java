package com.drabetro.cloud.entities;

/**
 * A row of the "zans" (likes) table.
 */
public class ZanData {
    private String contentid;
    private String url;
    private String siteid;
    private int poster_id;
}
