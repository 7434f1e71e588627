/*
 * Loads and saves the consult start data in local storage off the main thread. Each call starts
 * its own HandlerThread, posts one empty message to it, does the work in handleMessage, and then
 * quits that thread. Both methods use the same storage key, so a load returns what the last save
 * wrote.
 */
package com.drabetro.cloud.consult.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.cmstopcloud.librarys.utils.AppUtil;

/**
 * 启动后从缓存加载数据使用
 */
public class ConsultStartDataCache {

    /**
     * 从缓存加载数据
     */
    public static void loadStartDataCache(final Context mContext, final Handler mHandler) {
        // A new thread is made per call. The empty message sent at the end triggers the single
        // job, and quit inside handleMessage ends the thread after it.
        HandlerThread handlerThread = new HandlerThread("consult_start_data_cache");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Message message = Message.obtain();
                // Receivers of the caller's handler recognise the cache result by this what value.
                // obj holds whatever loadDataFromLocate returned for the key.
                message.what = 0x00000400;
                message.obj = AppUtil.loadDataFromLocate(mContext, "CONSULT_START_DATA_CACHE_PATH");
                mHandler.sendMessage(message);
                handlerThread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 缓存数据到本地
     */
    public static void saveStartDataCache(final Context mContext, final ConsultStartDataEntity consultStartDataEntity) {
        HandlerThread handlerThread = new HandlerThread("save_likes_cache");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                // This key must match the one in loadStartDataCache, or a later load will not find
                // the saved entity.
                AppUtil.saveDataToLocate(mContext, "CONSULT_START_DATA_CACHE_PATH", consultStartDataEntity);
                handlerThread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

}
