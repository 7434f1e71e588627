/*
 * Holds the update-check answer: the newest and minimum version strings, a download address,
 * release notes, and a force flag that is 0 unless the answer sets it.
 */
package com.drabetro.cloud.entities;

/**
 * App update info; force 1 means the update cannot be skipped.
 */
public class UpdateAppEntity {
    /**
     * Versions are kept as plain strings; no comparison happens in this class.
     */
    private String appversion;
    private String minversion;
    private String download;
    private String summary;
    private int force;

    public String getAppversion() { return appversion; }

    public void setAppversion(String appversion) { this.appversion = appversion; }

    public String getMinversion() { return minversion; }

    public void setMinversion(String minversion) { this.minversion = minversion; }

    public String getDownload() { return download; }

    public void setDownload(String download) { this.download = download; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public int getForce() { return force; }

    public void setForce(int force) { this.force = force; }
}
