/*
 * Describes a channel with its streams and three playback-state flags; Serializable, so the
 * reservation receiver can put it whole into the launch intent's itemEntity extra.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A TV / radio channel. play_control 1: the stream URL is polled; controled: the control URL
 * is playing; playBack: a replay is being watched.
 */
public class TvBroadcastItemEntity implements Serializable {
    /**
     * Channel id; 0 when absent.
     */
    private int id;
    private int access_type;
    private int play_control;
    private String control_url;
    /**
     * Both flags default to false, so a freshly loaded channel is neither on the control URL nor
     * in replay.
     */
    private boolean controled;
    private boolean playBack;
    /**
     * Null when absent; a caller reading the first stream must check for both null and empty.
     */
    private List<Video> video;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getAccess_type() { return access_type; }

    public void setAccess_type(int access_type) { this.access_type = access_type; }

    public int getPlay_control() { return play_control; }

    public void setPlay_control(int play_control) { this.play_control = play_control; }

    public String getControl_url() { return control_url; }

    public void setControl_url(String control_url) { this.control_url = control_url; }

    public boolean isControled() { return controled; }

    public void setControled(boolean controled) { this.controled = controled; }

    public boolean isPlayBack() { return playBack; }

    public void setPlayBack(boolean playBack) { this.playBack = playBack; }

    public List<Video> getVideo() { return video; }

    public void setVideo(List<Video> video) { this.video = video; }

    /** A stream of the channel. */
    public static class Video implements Serializable {
        private String url;

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
