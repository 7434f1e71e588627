/*
 * Holds the answer for one uploaded file: url, path, vid and the echoed identifier. All values are
 * strings stored as given.
 */
package com.drabetro.cloud.entities;

/**
 * Result of a file upload. file_identifier echoes the local path that was sent.
 */
public class FileEntity {
    private String url;
    private String path;
    private String vid;
    /**
     * Lets the caller match this result to the local file it sent when several uploads are in
     * flight.
     */
    private String file_identifier;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getFile_identifier() { return file_identifier; }

    public void setFile_identifier(String file_identifier) { this.file_identifier = file_identifier; }
}
