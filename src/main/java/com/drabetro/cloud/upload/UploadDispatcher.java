/*
 * Chooses an upload strategy by file type. Files whose type is "image" go through ImageUploadTask
 * as one request, and any other type goes through ChunkedUploadTask with the app id. The task is
 * created on the first upload call and reused afterwards, so calling upload again after a chunked
 * failure resumes with the stored file id and offset.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * 图片文件上传分发器
 */
public class UploadDispatcher {
    private UploadFileEntity fileEntity;
    private UploadTask uploader;
    private UploadSubscriber subscriber;
    private Context context;
    private int appId;

    public UploadDispatcher(Context mContext, UploadFileEntity fileEntity, int appId, UploadSubscriber subscriber) {
        this.context = mContext;
        this.fileEntity = fileEntity;
        this.appId = appId;
        this.subscriber = subscriber;
    }

    public void upload() {
        // "image".equals tolerates a null type, which selects the chunked task.
        if (uploader == null)
            uploader = "image".equals(fileEntity.getType())
                    ? new ImageUploadTask(context, fileEntity, subscriber) :
                    new ChunkedUploadTask(context, fileEntity, appId, subscriber);
        uploader.execute();
    }
}
