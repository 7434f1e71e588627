/*
 * Holds the two ids as strings, and both stay null until set.
 */
package com.drabetro.cloud.entities;

/**
 * The CMS ids resolved for a feed item's infoid.
 */
public class ContentIdEntity {
    private String contentid;
    private String siteid;

    public String getContentid() { return contentid; }

    public void setContentid(String contentid) { this.contentid = contentid; }

    public String getSiteid() { return siteid; }

    public void setSiteid(String siteid) { this.siteid = siteid; }
}
