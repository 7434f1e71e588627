/*
 * Lets a page choose photos from the camera or gallery, preview them, and upload a selection, then
 * reports the upload as a JSON message on the callback Handler. uploadPhotos starts one
 * FileUploader upload per path. Successful results are collected in uploadedImages, and
 * pendingCount goes down on each success or failure. The callback that brings the count to zero
 * calls sendUploadResult, which clears the uploading flag and posts a "photoSelect" entity. The
 * first location found is cached in the location field and reused.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.upload.FileUploader;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片功能处理类
 */
public class JsSdkPhotoHandler {
    private Activity activity;
    private Handler callbackHandler;
    /**
     * Set by uploadPhotos and cleared only in sendUploadResult. While it is true,
     * showPhotoSourceDialog shows a toast instead of opening the picker.
     */
    private boolean uploading;
    /**
     * Recreated for each batch and filled in the order successes arrive. Failed uploads add
     * nothing.
     */
    private List<JsSdkPictureEntity.Imgs> uploadedImages;
    /**
     * Number of uploads in the current batch that have not yet reported success or failure.
     */
    private int pendingCount;
    /**
     * Not reset between batches. Once one success finds a location, every later image in this and
     * later batches gets this same object.
     */
    private JsSdkLocationEntity.JSLocation location;

    public JsSdkPhotoHandler(Activity activity, Handler callbackHandler) {
        this.activity = activity;
        this.callbackHandler = callbackHandler;
    }

    /** 显示照片来源选择对话框 */
    public void showPhotoSourceDialog(final int max) {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_image));
            return;
        }
        // The first option (camera) arrives as index 0 and the second (gallery) as index 1.
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera), activity.getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int index) {
                Intent intent = new Intent(activity, PicUploadActivity.class);
                // Any other index adds no isCamera extra, and PicUploadActivity is still started
                // below with only "max".
                switch (index) {
                    case 0:
                        intent.putExtra("isCamera", true);
                        break;
                    case 1:
                        intent.putExtra("isCamera", false);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    intent.putExtra("max", max);
                    activity.startActivity(intent);
                    AnimationUtil.setActivityAnimation(activity, 0);
                }
            }
        });
    }

    /** 打开照片预览 */
    public void openPhotoPreview(ArrayList<String> photoList, int index, int left, int top, int imageWidth, int imageHeight, int distance, NewItem entity) {
        // The extra keys differ from the parameter names: imageWidth goes under "width".
        Intent intent = new Intent(activity, DetailPicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", photoList);
        intent.putExtra("index", index);
        intent.putExtra("left", left);
        intent.putExtra("top", top);
        intent.putExtra("width", imageWidth);
        intent.putExtra("height", imageHeight);
        intent.putExtra("distance", distance);
        intent.putExtra("newItem", entity);
        // Unlike the other launches in these classes, no transition animation is applied here.
        activity.startActivity(intent);
    }

    /** 上传照片 */
    public void uploadPhotos(final List<String> selectPhotos, final ProgressBar pb, int apiVersion) {
        // State is reset before any upload starts, so images from an earlier batch never appear in
        // this batch's result.
        uploading = true;
        uploadedImages = new ArrayList<>();
        pendingCount = selectPhotos.size();

        for (String photoPath : selectPhotos) {
            // All uploads are started in this loop without waiting for each other. Each has its
            // own callback object, but they all share the counter and the list.
            FileUploader.upload(activity, "image", photoPath, photoPath, false,
                    new FileUploader.UploadCallback() {
                        @Override
                        public void onSuccess(FileEntity entity) {
                            pendingCount--;
                            JsSdkPictureEntity.Imgs img = new JsSdkPictureEntity.Imgs();
                            // The timestamp records when the upload succeeded, not when the photo
                            // was taken.
                            img.setCreateAt(System.currentTimeMillis());
                            img.setSize(FileUtlis.getFileOrFilesSize(entity.getFile_identifier(), 2));
                            img.setUrl(entity.getUrl());

                            // 获取位置信息
                            if (location == null) {
                                TencentLocation loca = LocationUtils.getInstance().getLocation();
                                if (loca == null) {
                                    img.setLocation(null);
                                } else {
                                    location = new JsSdkLocationEntity.JSLocation();
                                    location.setLatitude(loca.getLatitude());
                                    location.setLongitude(loca.getLongitude());
                                    location.setCountry(loca.getNation());
                                    location.setArea(loca.getDistrict());
                                    location.setCity(loca.getCity());
                                    // Joins the parts with no separators, in this order: nation,
                                    // province, city, district, town, village, street, street
                                    // number.
                                    location.setAddress(loca.getNation() + loca.getProvince() +
                                            loca.getCity() + loca.getDistrict() + loca.getTown() +
                                            loca.getVillage() + loca.getStreet() + loca.getStreetNo());
                                    img.setLocation(location);
                                }
                            } else {
                                img.setLocation(location);
                            }
                            uploadedImages.add(img);
                            // Example: with 3 paths, 2 successes and 1 failure, the third callback
                            // brings the count to 0 and sends success with 2 images. If all 3
                            // fail, "failed" is sent.
                            if (pendingCount == 0) {
                                sendUploadResult(!uploadedImages.isEmpty());
                            }
                        }

                        @Override
                        public void onFailure() {
                            pendingCount--;
                            if (pendingCount == 0) {
                                sendUploadResult(!uploadedImages.isEmpty());
                            }
                        }

                        @Override
                        public void onProgress(long fileSize, long uploaded, boolean isContinue, String url) {
                            // Progress counts finished successful files, not bytes. With 4 photos
                            // and 1 done it shows 25, and failures never move it.
                            pb.setProgress((uploadedImages.size() * 100) / selectPhotos.size());
                        }
                    }, apiVersion);
        }
    }

    /** 发送上传结果 */
    private void sendUploadResult(boolean success) {
        // The flag is cleared before the JSON is built, so a new picker can open even if
        // serialization then fails.
        uploading = false;
        JsSdkEntity<JsSdkPictureEntity> entity = new JsSdkEntity<>();
        entity.setMethod("photoSelect");
        JsSdkPictureEntity data = new JsSdkPictureEntity();

        if (success) {
            data.setStatus("complete");
            // Only the "complete" status carries the image list; "failed" is sent without images.
            data.setImgs(uploadedImages);
        } else {
            data.setStatus("failed");
        }

        entity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message msg = callbackHandler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            callbackHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
