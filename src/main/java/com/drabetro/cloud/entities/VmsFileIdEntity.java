/*
 * Single public string holding the server's id for an upload.
 */
package com.drabetro.cloud.entities;

/**
 * The file id the video server gives a chunked upload.
 */
public class VmsFileIdEntity {
    public String unique;
}
