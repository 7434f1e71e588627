/*
 * Answers the page's network-info request. It reads the current network type, wraps it under
 * method networkGetInfo in a JsSdkEntity, serializes the entity to JSON, and posts the string to
 * the given Handler for delivery to the page.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络信息api: sends {"type": network type} back to the page as "networkGetInfo".
 */
public class JsNetworkHandler {
    private Handler handler;
    private Activity activity;

    public JsNetworkHandler(Activity activity, Handler messageHandler) {
        this.activity = activity;
        this.handler = messageHandler;
    }

    public void sendNetworkInfo() {
        Map<String, String> result = new HashMap<>();
        result.put("type", NetWorkUtil.getCurrentNetworkType(activity));
        JsSdkEntity<Map<String, String>> entity = new JsSdkEntity<>();
        entity.setMethod("networkGetInfo");
        entity.setData(result);
        try {
            String jsonString = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            // The same what value, 200, that the shake handler uses for page-bound JSON.
            msg.what = 200;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
