/*
 * One string state from a transcode query, null until set.
 */
package com.drabetro.cloud.entities;

/**
 * Transcode state of an uploaded file.
 */
public class UploadQueryEntity {
    private String state;

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }
}
