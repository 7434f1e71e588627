/*
 * Asks the server for the transcoding state of one uploaded id and reports it to the web page. The
 * result goes to the handler as a JSON string under method "transStatusQuery" with what 200. A
 * failure or null entity sends the same message with null data.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkUploadQueryEntity;
import com.drabetro.cloud.entities.UploadQueryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * 视频转码进度查询
 */
public class JsUploadQueryHandler {

    private Activity activity;
    private Handler handler;

    public JsUploadQueryHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The id is captured so the reply carries the id that was asked for, alongside the server's
     * state.
     */
    public void queryUploadState(final String id) {
        CTMediaCloudRequest.getInstance().uploadQuery(id, UploadQueryEntity.class,
                new CmsBackgroundSubscriber<UploadQueryEntity>(activity) {

                    @Override
                    public void onSuccess(UploadQueryEntity entity) {
                        onQueryResult(entity);
                    }

                    public void onQueryResult(UploadQueryEntity entity) {
                        if (entity != null) {
                            JsSdkUploadQueryEntity uploadQueryEntity = new JsSdkUploadQueryEntity();
                            uploadQueryEntity.setId(id);
                            uploadQueryEntity.setStatus(entity.getState());
                            sendUploadStatus(uploadQueryEntity);
                        } else {
                            sendUploadStatus(null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        sendUploadStatus(null);
                    }
                });
    }

    /**
     * The handler receives what 200 with the JSON in obj. If serialisation throws, the error is
     * only printed and no message is sent.
     */
    private void sendUploadStatus(JsSdkUploadQueryEntity data) {
        JsSdkEntity<JsSdkUploadQueryEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("transStatusQuery");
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
