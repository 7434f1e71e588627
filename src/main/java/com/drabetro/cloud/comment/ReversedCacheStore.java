/*
 * Reads and writes a per-item map of reservation flags in local storage, away from the calling
 * thread. Each call starts its own HandlerThread, posts one empty message to it, does a single
 * load or save in handleMessage, then quits that thread. A load sends its result to the caller's
 * Handler as a message with what 101 and the data in obj. A save reports nothing back. Both build
 * the same storage name from the id, so a load for an id reads what a save for that id wrote.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.HashMap;

/**
 * 负责预约节目单的缓存存取
 */
public class ReversedCacheStore {
    //读取预约的缓存
    public static void loadReversedCache(Context mContext, int id, Handler mHandler) {
        // A fresh thread per call; quitting it after the one message keeps threads from piling up.
        HandlerThread handlerThread = new HandlerThread("read_reversed_cache");
        handlerThread.start();
        Handler workHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Storage name per item, e.g. id 7 gives "tv_broadcast_detail_reversed_7"; it must
                // match the name in saveReversedCache.
                String path = "tv_broadcast_detail_reversed_" + id;
                Message message = Message.obtain();
                message.what = 101;
                message.obj = AppUtil.loadDataFromLocate(mContext, path);
                // The receiving handler has to cast obj to the map type it expects.
                mHandler.sendMessage(message);
                handlerThread.quit();
            }
        };
        workHandler.sendEmptyMessage(0);
    }


    /**
     * The map is handed over as it is, and the write happens on the worker thread after this
     * method returns.
     */
    public static void saveReversedCache(Context mContext, int id, final HashMap<Long, Boolean> reversedMap) {
        HandlerThread handlerThread = new HandlerThread("save_reversed_cache_single");
        handlerThread.start();
        Handler workHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String path = "tv_broadcast_detail_reversed_" + id;
                AppUtil.saveDataToLocate(mContext, path, reversedMap);
                handlerThread.quit();
            }
        };
        workHandler.sendEmptyMessage(0);
    }
}
