/*
 * Pairs a local path with a type string; both start null and are stored as given, with no path or
 * type check here.
 */
package com.drabetro.cloud.entities;

/**
 * A local file waiting for upload; type "image" goes up whole, others in chunks.
 */
public class UploadFileEntity {
    private String path;
    private String type;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
