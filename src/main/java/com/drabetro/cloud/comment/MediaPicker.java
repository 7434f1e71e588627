/*
 * Checks runtime permissions and then starts the camera, the image picker or the video upload
 * screen. State is shared through static fields: pickImage records isCamera, and the callback
 * installed by pickMedia later reads mediaType, isCamera and isRecord to decide what to launch.
 * mediaType and isRecord are read here but never set in this class. cameraFileName holds the name
 * of the last camera photo, which the result handling can use to find the file. The static
 * selection lists are not used by any method here.
 */
package com.drabetro.cloud.comment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取拍照或视频选择的方法
 */
public class MediaPicker {

    /**
     * Stored by pickImage so that a launch deferred until permissions are granted uses the same
     * source.
     */
    public static boolean isCamera;
    public static boolean isRecord;
    /**
     * Built as the current millisecond timestamp plus ".jpg", for example "1234567890123.jpg".
     */
    public static String cameraFileName;
    /**
     * With 0 the permission callback opens the image picker, with 1 it opens video upload, and
     * with any other value it launches nothing.
     */
    public static int mediaType;
    public static ArrayList<UploadFileEntity> selectedVideos = new ArrayList<>();
    public static ArrayList<String> selectedImages = new ArrayList<>();
    public static ArrayList<FileEntity> selectedFiles = new ArrayList<>();


    /**
     * Receives the denied permissions; in this class it is called only with an empty list, after a
     * launch.
     */
    public interface PermissionListener {

        void onPermissionResult(List<String> noperms);
    }

    /**
     * Passes a null video list, so only the image branch gets useful data.
     */
    public static void setImagePermissionCallback(final BaseActivity activity, final ArrayList<String> imageList, final boolean isFromNewsBrokeEdit, final PermissionListener permissionListener) {
        pickMedia(activity, imageList, null, isFromNewsBrokeEdit, permissionListener);
    }

    public static void pickMedia(final BaseActivity activity, final ArrayList<String> imageList, final ArrayList<VideoUploadActivity.VideoEntity> videoList, final boolean isFromNewsBrokeEdit, final PermissionListener permissionListener) {
        // Replaces whatever permission callback the activity already had; BaseActivity decides
        // when the callback runs.
        activity.setPermissionCallback(new BaseActivity.PermissionCallback() {

            @Override
            public void noPermission(List<String> noperms) {
                // An empty list means every permission was granted, so the media screen is
                // launched first and the listener is told afterwards.
                if (noperms.size() == 0) {
                    if (MediaPicker.mediaType == 0) {
                        MediaPicker.launchImagePicker(activity, imageList, MediaPicker.isCamera);
                    } else if (MediaPicker.mediaType == 1) {
                        MediaPicker.startVideoUpload(activity, videoList, MediaPicker.isRecord, isFromNewsBrokeEdit);
                    }
                    if (permissionListener != null)
                        permissionListener.onPermissionResult(noperms);
                } else {
                    // If Android will no longer show a rationale for the first denied permission,
                    // a dialog explains the camera permission. Its positive button only dismisses
                    // it, and its negative button does nothing. Otherwise nothing happens and the
                    // listener is not called.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, noperms.get(0))) {
                        ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View view) {

                            }
                        });
                    }
                }

            }
        });

    }

    public static void pickImage(Activity activity, ArrayList<String> imageList, boolean isCamera) {
        MediaPicker.isCamera = isCamera;
        // The camera needs CAMERA and storage access, while the gallery needs only storage.
        boolean granted = MediaPicker.requestPermissions(activity, isCamera ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // When permission is still missing, the launch is left to the callback from pickMedia,
        // which reads the isCamera value stored above.
        if (granted) {
            MediaPicker.launchImagePicker(activity, imageList, isCamera);
        }
    }

    /**
     * Returns true below API 23 or when every permission is already held. Otherwise it starts an
     * asynchronous request with code 100 and returns false, so callers must wait for the result
     * callback.
     */
    public static boolean requestPermissions(Activity activity, String[] perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestPerms = new ArrayList<>();
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    requestPerms.add(perm);
                }
            }
            if (requestPerms.size() > 0) {
                // 申请授权
                ActivityCompat.requestPermissions(activity, perms, 100);
                return false;
            }
        }

        return true;
    }

    public static void launchImagePicker(Activity activity, ArrayList<String> imageList, boolean isCamera) {
        if (isCamera) {
            cameraFileName = System.currentTimeMillis() + ".jpg";
            // Request code 103 for the camera and 104 for the gallery let the activity's result
            // handler tell the two results apart.
            MediaUtils.startCamera(activity, 103, cameraFileName);
        } else {
            ActivityUtils.startSelectImageActivity(activity, imageList, 104);
        }

    }

    public static void startVideoUpload(Activity activity, ArrayList<VideoUploadActivity.VideoEntity> videoList, boolean isRecord, boolean isFromNewsBrokeEdit) {
        // Passes the record flag, the edit-origin flag, the current video list and a videoCount of
        // 3, and expects the result under request code 101.
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putParcelableArrayListExtra("list", videoList);
        intent.putExtra("videoCount", 3);
        activity.startActivityForResult(intent, 101);
        AnimationUtil.setActivityAnimation(activity, 0);//动画设置
    }
}
