/*
 * Compresses each picked image into a "Compress/" folder under the app image directory and deletes
 * that folder on demand. compressImagesAsync runs the same loop as compressImages on a new thread,
 * then posts a message to the given handler. compressImages rewrites each entity's path in place,
 * so after the message the caller reads the new paths from the same list it passed in.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.WebViewTool;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 图片压缩工具类
 */

public class ImageCompressUtils {

    /**
     *  异步压缩图片列表
     */
    public static void compressImagesAsync(final Context context,final List<UploadFileEntity> paths, final int msgWhat, final Handler handler) {

        // Each call starts its own plain thread; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    compressImages(context,paths);
                } catch (IOException e) {
                } finally {
                    // Placed in finally so the handler always gets the message, even when
                    // compressImages throws; the message alone does not show whether compression
                    // succeeded.
                    handler.sendEmptyMessage(msgWhat);
                }
            }
        }).start();
    }

    /**
     * 当前线程下同步压缩图片列表
     */
    public static void compressImages(Context context,List<UploadFileEntity> paths) throws IOException {
        // A null list is treated as empty because the loop condition fails at once.
        for (int i = 0; paths != null && i < paths.size(); i++) {
            String oldPath = paths.get(i).getPath();
            // The folder is checked and created on every pass, so deleting it between calls does
            // not break the next save.
            File file = new File(AppConfig.IMAGE_FLODER_PATH + "Compress/");
            if (!file.exists())
                file.mkdirs();
            // The same millisecond string names the saved bitmap and the path written back to the
            // entity, so the two always refer to the same stamp.
            String time = System.currentTimeMillis() + "";
            String newPath = new StringBuffer(AppConfig.IMAGE_FLODER_PATH).append("Compress/").append(time).append(".png").toString();
            Bitmap newBitmap = AppImageUtils.compressBitmap(oldPath);
            ImageLoaderUtil.saveBitmapToFile(context,newBitmap, "Compress/" + time);
            // Only the entity's path changes here; this code does not touch the original file at
            // oldPath.
            paths.get(i).setPath(newPath);
        }
    }

    public static void clearCompressCache(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes the whole "Compress" folder on its own thread, so it returns before the
                // files are gone.
                String filepath=new StringBuffer(AppConfig.IMAGE_FLODER_PATH).append("Compress").toString();
                File file = new File(filepath);
                WebViewTool.deleteFile(file);
            }
        }).start();
    }
}
