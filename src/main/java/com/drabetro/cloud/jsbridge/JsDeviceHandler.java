/*
 * Replies to deviceGetInfo with a JsSdkDeviceEntity holding the phone model, the OS version and a
 * device id from DeviceUtils, plus fixed os, type, JS SDK version and site id strings. The entity
 * is serialized to JSON and posted as a what=200 message for JsBridge to hand to the page.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

public class JsDeviceHandler {
    private Handler handler;
    private Activity activity;
    public JsDeviceHandler(Activity activity, Handler messageHandler) {
        this.activity = activity;
        this.handler = messageHandler;
    }

    public void sendDeviceInfo() {
        JsSdkEntity<JsSdkDeviceEntity> entity = new JsSdkEntity<>();
        JsSdkDeviceEntity result = new JsSdkDeviceEntity();
        result.setName(PhoneInfoUtils.getModel());
        result.setOs("android");
        result.setType("Android");
        result.setVersion(PhoneInfoUtils.getSystemVerison());
        result.setSign(DeviceUtils.getDeviceId(activity));
        result.setJssdkVersion("1.0.0");
        result.setSiteId("10001");

        entity.setMethod("deviceGetInfo");
        entity.setData(result);

        try {
            String jsonString = FastJsonTools.createJsonString(entity);
            // Serialization errors are only logged, so the page then gets no reply at all.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
