/*
 * Sends one file as a multipart POST to a fixed upload endpoint with xUtils. The device, site,
 * module and file-type fields are sent as query parameters, and the request is signed over them
 * with a timestamp. The JSON reply is parsed with FastJson, and its data.common part becomes the
 * FileEntity passed to UploadCallback.onSuccess. Transport errors, cancellation and unusable
 * replies all end in onFailure, and upload progress is forwarded to onProgress. Every callback is
 * guarded, so a null UploadCallback simply drops the results.
 */
package com.drabetro.cloud.upload;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;

/**
 * 文件上传
 */
public class FileUploader {

    public static void upload(Context context, final String type, String identifier, final String file_path, boolean is_from_broke,
                              final UploadCallback callBack,int apiVersion) {
        RequestParams requestParams = new RequestParams("http://m.api.newsportal.example/v2/upload");
        addCommonParams(context, requestParams);
        //添加modules字段,标识上传来自哪个组件
        requestParams.addQueryStringParameter("modules","common:"+apiVersion);
        // The appid parameter is added only for this flag and is then part of the signed set.
        if (is_from_broke) {     //爆料组件的上传需带上appid
            requestParams.addQueryStringParameter("appid", "210");
        }
        requestParams.addQueryStringParameter("file_type", type);
        requestParams.addQueryStringParameter("file_identifier", identifier);
        //计算签名,参数集合从requestParams中拿
        HashMap<String, String> signatureParams = new HashMap<>();
        // The signature covers every query parameter added up to this point, including the common
        // ones. sign and time are appended after signing, so they are not part of the signed set,
        // and any parameter added after this loop would go unsigned.
        for (KeyValue keyValue : requestParams.getQueryStringParams()) {
            signatureParams.put(keyValue.key, "" + keyValue.value);
        }
        long timestamp = System.currentTimeMillis();
        // The same timestamp string is passed to the signer and sent as time, so both sides sign
        // the same value.
        String signature = SignUtils.sign(signatureParams, "" + timestamp);
        requestParams.addQueryStringParameter("sign", signature);
        requestParams.addQueryStringParameter("time", "" + timestamp);
        //添加文件
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", new File(file_path));
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            // Success needs state true and a non-null data.common. Anything else, including a
            // parse exception, ends in onFailure, so each response triggers exactly one of
            // onSuccess or onFailure.
            public void handleResult(String result) {
                try {
                    BaseResultEntity entity = FastJsonTools.createJsonBean(result, BaseResultEntity.class);
                    if (entity.isState() && entity.getData() != null && entity.getData().getCommon() != null) {
                        // data.common is parsed a second time, into the FileEntity handed to the
                        // caller.
                        FileEntity fileEntity = FastJsonTools.createJsonBean(entity.getData().getCommon(), FileEntity.class);
                        if (callBack != null) {
                            callBack.onSuccess(fileEntity);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, final long current, final boolean isDownloading) {
                if (callBack != null) {
                    callBack.onProgress(total, current, !isDownloading, file_path);
                }
            }
        });
    }

    /**
     * These fields are added before signing in upload, so all of them are covered by the
     * signature.
     */
    private static void addCommonParams(Context context, RequestParams params) {
        params.addQueryStringParameter("device_id", DeviceUtils.getDeviceId(context));
        params.addQueryStringParameter("siteid", "10001");
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppUtil.getLocalIP());
        params.addQueryStringParameter("system_name", "6.7.2");
        params.addQueryStringParameter("type", "android");
    }

    public interface UploadCallback {
        void onSuccess(FileEntity entity);

        void onFailure();

        void onProgress(long total, long current, boolean isContinue, String file_path);
    }
}
