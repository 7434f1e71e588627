/*
 * Uploads a file in a single uploadFile request. The API version comes from TemplateManager, and
 * the caller's subscriber is handed straight to the request, so progress, success and failure
 * reach it without any wrapping.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * 图片上传任务
 */
public class ImageUploadTask extends UploadTask {
    private UploadFileEntity fileEntity;
    private UploadSubscriber<FileEntity> subscriber;
    private int apiVersion;

    public ImageUploadTask(Context mContext, UploadFileEntity fileEntity, UploadSubscriber subscriber) {
        this.fileEntity = fileEntity;
        // The version is read once, at construction, so a task keeps the value it was created
        // with.
        apiVersion = TemplateManager.getApiVersion(mContext);
        this.subscriber = subscriber;
    }

    @Override
    public void execute() {
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(), fileEntity.getPath(), apiVersion, FileEntity.class, subscriber);
    }
}
