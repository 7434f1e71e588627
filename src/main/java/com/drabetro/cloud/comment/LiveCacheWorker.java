/*
 * Reads and writes per-live local caches off the main thread: a map of liked states and a list of
 * played audio URLs. Each call starts its own HandlerThread, posts one empty message, does the
 * file work in handleMessage, then quits the thread. Loads send the result to the caller's handler
 * as msg.obj, with what 101 for likes and 103 for audio. A load finds a save's data only because
 * each pair builds the file name the same way.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveCacheWorker {

    public static void loadLikesCache(final Context mContext, final String shareSiteId, final String memberId, final String contentId, final int liveId, final Handler mHandler) {
        // A new thread for each call; it quits after its single message, so no looper is left
        // running.
        final HandlerThread handlerThread = new HandlerThread("read_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cacheFileName;
                // Likes file name: with an empty site id, member "7", content "12" and live 3 give
                // all_media_live_7_12_3; with site "s1" it is all_media_live_s1_7_12_3.
                // saveLikesCache must build the same name.
                if (StringUtils.isEmpty(shareSiteId))
                    cacheFileName = "all_media_live_" + memberId + "_" + contentId + "_" + liveId;
                else
                    cacheFileName = "all_media_live_" + shareSiteId + "_" + memberId + "_" + contentId + "_" + liveId;
                Message message = Message.obtain();
                // 101 lets the receiving handler tell a likes result apart from the audio result,
                // which uses 103.
                message.what = 101;
                message.obj = AppUtil.loadDataFromLocate(mContext, cacheFileName);
                mHandler.sendMessage(message);
                // Quitting after sendMessage is fine because the message is already queued on
                // mHandler's own looper.
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * The map is written on the worker thread after this method returns, so the caller should not
     * change it in the meantime.
     */
    public static void saveLikesCache(final Context mContext, final String shareSiteId, final String memberId, final String contentId, final int liveId, final HashMap<Integer, Boolean> likesMap) {
        final HandlerThread handlerThread = new HandlerThread("save_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cacheFileName;
                if (StringUtils.isEmpty(shareSiteId))
                    cacheFileName = "all_media_live_" + memberId + "_" + contentId + "_" + liveId;
                else
                    cacheFileName = "all_media_live_" + shareSiteId + "_" + memberId + "_" + contentId + "_" + liveId;
                // Writes under the same name that loadLikesCache reads.
                AppUtil.saveDataToLocate(mContext, cacheFileName, likesMap);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public static void loadAudioPlayedCache(final Context mContext, final String shareSiteId, final String contentId, final Handler mHandler) {
        final HandlerThread handlerThread = new HandlerThread("read_audio_played_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cacheFileName;
                // The audio name leaves out member and live ids, so for content "12" and no site
                // it is all_media_live_12_audio and is shared across members.
                if (StringUtils.isEmpty(shareSiteId))
                    cacheFileName = "all_media_live_" + contentId + "_audio";
                else
                    cacheFileName = "all_media_live_" + shareSiteId + "_" + contentId + "_audio";
                Message message = Message.obtain();
                // 103 marks the audio-played result for the receiver.
                message.what = 103;
                message.obj = AppUtil.loadDataFromLocate(mContext, cacheFileName);
                mHandler.sendMessage(message);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public static void saveAudioPlayedCache(final Context mContext, final String shareSiteId, final String contentId, final ArrayList<String> urlList) {
        final HandlerThread handlerThread = new HandlerThread("save_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cacheFileName;
                if (StringUtils.isEmpty(shareSiteId))
                    cacheFileName = "all_media_live_" + contentId + "_audio";
                else
                    cacheFileName = "all_media_live_" + shareSiteId + "_" + contentId + "_audio";

                // Writes under the name loadAudioPlayedCache reads; as with likes, the list is
                // read later on the worker thread.
                AppUtil.saveDataToLocate(mContext, cacheFileName, urlList);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

}
