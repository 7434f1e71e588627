/*
 * Plain holder of two strings, the queried file id and its transcode status; both start null and
 * are set and read as given.
 */
package com.drabetro.cloud.entities;

/**
 * JS-SDK answer for transStatusQuery: the file id and its transcode state.
 */
public class JsSdkUploadQueryEntity {
    private String id;
    private String status;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }
}
