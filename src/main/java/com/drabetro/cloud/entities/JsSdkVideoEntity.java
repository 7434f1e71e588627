/*
 * Holds the outcome of a video pick for the page: a status string and, on success, the video's id,
 * URL, duration and a first-frame thumbnail, all set independently with no checks.
 */
package com.drabetro.cloud.entities;

/**
 * JS-SDK answer for videoSelect: "complete" with the uploaded video, or "failed".
 */
public class JsSdkVideoEntity {
    /**
     * Stays 0 until set, so a failed result carries zero duration.
     */
    private long videoDuration;
    private String videoId;
    private String videoUrl;
    private String status;
    /** Base64 of the first frame. */
    private String thumb;

    public long getVideoDuration() { return videoDuration; }

    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }

    public String getVideoId() { return videoId; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public String getVideoUrl() { return videoUrl; }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }
}
