/*
 * Wraps a full-size VideoView and tracks a preparing flag. The flag is set when a url change
 * starts playback, and it is cleared by the prepared or error listener. changeVideoPath records
 * the url so getVideoUrl can report the current stream.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a TV stream url in a VideoView.
 */
public class TvPlayerView extends FrameLayout {
    private VideoView videoView;
    private String videoUrl;
    /**
     * Written on the calling thread and also in the media player callbacks.
     */
    private boolean preparing;

    public TvPlayerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The stream can play now, so it is no longer preparing.
                preparing = false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error also ends preparing, so isPreparing never stays stuck after a failed
                // url.
                preparing = false;
                // Handled here, so VideoView shows no error dialog.
                return true;
            }
        });
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** True from a started url change until the stream is prepared or fails. */
    public boolean isPreparing() {
        return preparing;
    }

    /** Switches to url and plays it. */
    public void changeVideoPath(String url) {
        changeVideoPath(url, true);
    }

    /** Switches to url; it plays only when start is true, otherwise it is just loaded. */
    public void changeVideoPath(String url, boolean start) {
        // Stored before the path is set, so getVideoUrl returns the new url even if it later
        // fails.
        videoUrl = url;
        videoView.setVideoPath(url);
        // A load-only switch (start false) leaves preparing false even while the stream is still
        // being prepared.
        preparing = start;
        if (start) {
            // start can be called before the stream is prepared; VideoView begins playback once
            // preparation finishes.
            videoView.start();
        }
    }
}
