/*
 * Keeps, per menu, a local list of content ids the user has read, and checks ids against such a
 * list. Saving runs on a one-shot HandlerThread that quits after writing the file; for menu_id 5
 * the file is readme_readid_list_5.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

public class ReadRecordCache {
    public static void saveReadIds(final Context context, final List<String> readIdList,final int menu_id) {
        final HandlerThread handlerThread = new HandlerThread("save_read");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String readIdListFile = "readme_readid_list_" + menu_id;
                AppUtil.saveDataToLocate(context, readIdListFile, readIdList);
                // Quits after the single write, so each save leaves no thread running.
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public static boolean containsReadId(String contentId,List<String> readIdList) {
        // A null list counts as nothing read and returns false instead of throwing.
        return null != readIdList && readIdList.contains(contentId);
    }
}
