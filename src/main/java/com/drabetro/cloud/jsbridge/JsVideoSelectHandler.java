/*
 * Lets the web page pick a video, uploads it, and reports the result through the handler.
 * onSelectVideoClick offers recording or the gallery and opens VideoUploadActivity. uploadVideo
 * sends the chosen file, updates a progress bar, and on completion posts a "videoSelect" JSON
 * message with what 200. The uploading flag blocks a new selection from the time an upload starts
 * until its result is sent.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.upload.FileUploader;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zsha.activity.R;

public class JsVideoSelectHandler {

    /**
     * Set when an upload starts and cleared in sendVideoResult on both success and failure.
     */
    private boolean uploading;

    private Activity activity;
    private Handler handler;

    /**
     * Thumbnail of the current upload, shared between uploadVideo and its success callback.
     */
    private String thumbBase64;

    public JsVideoSelectHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void onSelectVideoClick() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
        } else {
            DialogUtils.getInstance(activity).showAlertDialogOption(
                    activity.getString(R.string.open_video),
                    activity.getString(R.string.open_video_gallery), true,
                    new DialogUtils.OnAlertDialogOptionListener() {

                        @Override
                        public void onClickOption(int which) {
                            Intent intent = new Intent(activity, VideoUploadActivity.class);
                            switch (which) {
                                case 0:
                                    intent.putExtra("isRecord", true);
                                    break;
                                case 1:
                                    intent.putExtra("isRecord", false);
                                    break;
                                default:
                                    break;
                            }
                            if (intent != null) {
                                activity.startActivity(intent);
                                AnimationUtil.setActivityAnimation(activity, 0);
                            }
                        }
                    });
        }
    }

    public void uploadVideo(final VideoUploadActivity.VideoEntity entity, final ProgressBar progressBar, int apiVersion) {
        uploading = true;
        // A frame of the video becomes Base64 text. thumbBase64 is reset to an empty string for
        // each upload, so a video with no readable frame sends an empty thumb rather than an
        // earlier one.
        Bitmap bitmap = AppImageUtils.getVideoBitmap(entity.getPath(), 800, 600);
        thumbBase64 = "";
        if (bitmap != null) {
            thumbBase64 = AppImageUtils.bitmapToBase64(bitmap);
        }
        FileUploader.UploadCallback callback = new FileUploader.UploadCallback() {

            @Override
            public void onSuccess(FileEntity model) {
                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();
                videoEntity.setVideoDuration(entity.getDuration());
                videoEntity.setVideoId(model.getVid());
                videoEntity.setVideoUrl(model.getUrl());
                // A success result carries duration, vid, url, status and thumb; a failure result
                // carries only the status "failed".
                videoEntity.setStatus("complete");
                videoEntity.setThumb(thumbBase64);
                sendVideoResult(videoEntity);
            }

            @Override
            public void onFailure() {
                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();
                videoEntity.setStatus("failed");
                sendVideoResult(videoEntity);
            }

            @Override
            public void onProgress(long total, long current, boolean isUploading, String path) {
                // The product is formed in long so large files do not overflow int. Total
                // 2,000,000,000 with current 500,000,000 gives 50,000,000,000 / 2,000,000,000 =
                // 25.
                progressBar.setProgress((int) (100L * current / total));
            }
        };
        FileUploader.upload(activity, "video", entity.getPath(), entity.getPath(), false, callback, apiVersion);
    }

    private void sendVideoResult(JsSdkVideoEntity data) {
        // uploading is cleared before serialising, so a new selection is allowed even if sending
        // the message fails.
        uploading = false;
        JsSdkEntity<JsSdkVideoEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("videoSelect");
        jsSdkEntity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
