/*
 * Uploads a file to the media cloud in 8 MiB slices. It first asks getVmsFileId for a server file
 * id, then sends each slice through uploadFile with the current byte offset and slice length, and
 * starts the next slice from each success callback until the offset reaches the file size. The id
 * and the offset live in fields, so calling execute again after a failure skips the id request and
 * resumes from the last completed slice. Progress is reported against the whole file.
 */
package com.drabetro.cloud.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VmsFileIdEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;

/**
 * 分片文件上传任务
 */
public class ChunkedUploadTask extends UploadTask {
    private long totalSize, uploadedBytes;
    /**
     * Slice size in bytes: 8 * 1024 * 1024 = 8388608.
     */
    private final int chunkSize = 8 * 1024 * 1024;
    private UploadFileEntity fileEntity;
    private UploadSubscriber<FileEntity> subscriber;
    private String vmsFileId = null;
    private Context context;
    private int appId;

    public ChunkedUploadTask(Context mContext, UploadFileEntity fileEntity, int appId, UploadSubscriber subscriber) {
        this.fileEntity = fileEntity;
        this.subscriber = subscriber;
        this.context = mContext;
        this.appId = appId;
        // The size is read once, here, and every later offset and slice length is computed from
        // this value.
        totalSize = new File(fileEntity.getPath()).length();
    }

    @Override
    public void execute() {
        // An empty id means the id has not been obtained yet, either on the first run or because
        // an earlier id request failed.
        if (TextUtils.isEmpty(vmsFileId))
            requestFileId();
        else
            uploadChunk(vmsFileId);
    }

    private void requestFileId() {
        CTMediaCloudRequest.getInstance().getVmsFileId(FileUtils.getFileWithNoSuffix(fileEntity.getPath()), fileEntity.getType(), VmsFileIdEntity.class,
                new CmsBackgroundSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        handleFileId((VmsFileIdEntity) o);
                    }

                    public void handleFileId(final VmsFileIdEntity entity) {
                        // On a null entity or an empty id, vmsFileId stays null, so the next
                        // execute asks for an id again.
                        if (entity == null || TextUtils.isEmpty(entity.unique)) {
                            subscriber.onFailure(new Throwable("no file id"));
                            return;
                        }
                        vmsFileId = entity.unique;
                        Runnable uploadTask = new Runnable() {
                            @Override
                            public void run() {
                                uploadChunk(entity.unique);
                            }
                        };
                        // The first slice is sent from a new thread. Later slices are chained from
                        // the upload callback on whatever thread delivers it.
                        new Thread(uploadTask).start();
                    }

                    @Override
                    public void onFailure(String errStr) {
                        subscriber.onFailure(new Throwable(errStr));
                    }
                });
    }

    private void uploadChunk(final String fileId) {
        // 计算此分片大小
        int blockSize = chunkSize;
        // Only the last slice is shorter. For a 20 MiB file the offsets are 0, 8 MiB and 16 MiB.
        // At 16 MiB the test 16 >= 20 - 8 holds, so blockSize is 20 - 16 = 4 MiB.
        if (uploadedBytes >= totalSize - chunkSize)
            blockSize = (int) (totalSize - uploadedBytes);
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(), fileEntity.getPath(), 3,
                fileId, totalSize, uploadedBytes, FileUtils.getFileWithNoSuffix(fileEntity.getPath()), FileUtils.getFileSuffix(fileEntity.getPath()), blockSize,
                appId, FileEntity.class, new UploadSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleChunkResult((FileEntity) o);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        // current counts bytes within this slice only, so the offset is added to
                        // report progress for the whole file.
                        subscriber.onLoading(uploadedBytes + current, totalSize);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        subscriber.onFailure(e);
                    }

                    public void handleChunkResult(FileEntity entity) {
                        // The offset always advances by a full chunkSize. After a short last slice
                        // it can pass totalSize, which still ends the loop below.
                        uploadedBytes += chunkSize;
                        // A success response for an earlier slice only triggers the next slice.
                        // Only the response after the final slice reaches the caller's onSuccess.
                        if (uploadedBytes < totalSize)
                            uploadChunk(fileId);
                        else
                            subscriber.onSuccess(entity);
                    }
                });
    }
}
