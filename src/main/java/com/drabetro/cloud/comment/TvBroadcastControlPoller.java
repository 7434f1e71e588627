/*
 * Polls the server for a playback-control stream URL for a broadcast item and switches the player
 * to it. requestControlUrl sends one request; on success or failure, schedulePoll queues
 * pollRunnable one second later, which calls requestControlUrl again. The loop therefore repeats
 * about every second while the item's play_control is 1. A URL is applied only when it differs
 * from the player's current URL and the item is not in playback mode; the item is then marked as
 * controlled with that URL. release stops the loop by clearing the item, removing queued callbacks
 * and cancelling the request in flight.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.os.Handler;

import com.drabetro.cloud.entities.TvBroadcastControlEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TvPlayerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

public class TvBroadcastControlPoller {
    /**
     * Bound to the looper of the thread that builds this object, so construction must happen on a
     * thread with a Looper; the network callbacks reschedule onto that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private TvPlayerView playerView;
    private TvBroadcastItemEntity itemEntity;
    private OpenCmsClient controlClient;

    public TvBroadcastControlPoller(Context context, TvPlayerView playerView, TvBroadcastItemEntity item) {
        this.context = context;
        this.playerView = playerView;
        itemEntity = item;
    }


    private void schedulePoll() {
        // Checking itemEntity here also ends the loop once release has set it to null.
        if (itemEntity == null || itemEntity.getPlay_control() != 1) {
            return;
        }
        // Removing first keeps at most one poll queued, even when both callbacks and a manual call
        // race.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 1000);
    }

    public void requestControlUrl() {
        if (itemEntity == null || playerView == null || itemEntity.getPlay_control() != 1) {
            return;
        }
        int id = itemEntity.getId();
        // Held so that release can cancel the pending request.
        controlClient = CTMediaCloudRequest.getInstance().requestTvBroadcastControlUrl(id, TvBroadcastControlEntity.class, new CmsBackgroundSubscriber<TvBroadcastControlEntity>(context) {
            @Override
            public void onSuccess(TvBroadcastControlEntity entity) {
                handleControlEntity(entity);
            }

            public void handleControlEntity(TvBroadcastControlEntity controlEntity) {
                if (controlEntity != null && controlEntity.getControl_url() != null) {
                    // Skipping a URL the player already has stops the same stream from being
                    // restarted on every one-second poll.
                    if (null != playerView && itemEntity != null && !controlEntity.getControl_url().equals(playerView.getVideoUrl()) && !itemEntity.isPlayBack()) {
                        itemEntity.setControl_url(controlEntity.getControl_url());
                        itemEntity.setControled(true);
                        if (null != playerView) {
                            // Which overload of changeVideoPath is used depends on whether the
                            // player is currently playing or preparing.
                            if (playerView.isPlaying() || playerView.isPreparing()) {
                                playerView.changeVideoPath(controlEntity.getControl_url());
                            } else {
                                playerView.changeVideoPath(controlEntity.getControl_url(), false);
                            }
                        }
                    }
                }
                // Rescheduled on every success, including a null entity or an unchanged URL, so
                // polling continues.
                schedulePoll();
            }

            @Override
            public void onFailure(String errStr) {
                // Failures keep the loop going as well.
                schedulePoll();
            }
        });
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            requestControlUrl();
        }
    };

    public void release() {
        // Cleared first so that a callback arriving after release fails the null checks and does
        // not queue another poll.
        itemEntity = null;
        handler.removeCallbacksAndMessages(null);
        if (null != controlClient) {
            controlClient.cancelRequests();
        }
    }
}
