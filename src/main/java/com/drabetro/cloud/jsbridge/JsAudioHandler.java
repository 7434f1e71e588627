/*
 * Runs the page's audio recording flow. openRecorder launches BrokeAudioRecordActivity, and
 * uploadAudio sends a file through FileUploader; JsBridge calls uploadAudio when its handler gets
 * a what=203 message with the path and duration. Both upload outcomes become a JsSdkEntity tagged
 * audioRecord and posted as a what=200 message. The uploading flag links these steps: it is set
 * when an upload starts, cleared when a result is sent, and checked so a new recording is refused
 * meanwhile.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.upload.FileUploader;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zsha.activity.R;

public class JsAudioHandler {
    private Handler handler;
    /**
     * True from the start of uploadAudio until sendAudioResult runs on either success or failure.
     */
    private boolean uploading;
    private Activity activity;

    public JsAudioHandler(Activity activity, Handler messageHandler) {
        this.activity = activity;
        this.handler = messageHandler;
    }

    public void openRecorder() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
        } else {
        	Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
                activity.startActivity(intent);
                AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    /**
     * 上传音频
     */
    public void uploadAudio(final String path, final int duration, final ProgressBar progressBar, int apiVersion) {
        uploading = true;
        FileUploader.upload(activity, "audio", path, path, false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity entity) {

                JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                audioEntity.setAudioDuration(duration);
                audioEntity.setAudioId(entity.getVid());
                audioEntity.setAudioUrl(entity.getUrl());
                audioEntity.setStatus("complete");

                sendAudioResult(audioEntity);
            }

            @Override
            public void onFailure() {
                JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                // A failed reply carries only the status, with no id, url or duration.
                audioEntity.setStatus("failed");
                sendAudioResult(audioEntity);
            }

            @Override
            public void onProgress(long total, long current, boolean isContinue, String url) {
                // Percent done, computed in long before the int cast: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                progressBar.setProgress((int) (current * 100 / total));
            }
        }, apiVersion);
    }

    private void sendAudioResult(JsSdkAudioEntity result) {
        // Cleared first so the recorder can be opened again even if serializing the reply throws.
        uploading = false;
        JsSdkEntity<JsSdkAudioEntity> entity = new JsSdkEntity<>();
        entity.setMethod("audioRecord");

        entity.setData(result);

        try {
            String jsonString = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
