/*
 * Single string field with the control URL; it is null until set, so check it before playing.
 */
package com.drabetro.cloud.entities;

/**
 * The play-control URL a TV channel currently streams.
 */
public class TvBroadcastControlEntity {
    private String control_url;

    public String getControl_url() { return control_url; }

    public void setControl_url(String control_url) { this.control_url = control_url; }
}
