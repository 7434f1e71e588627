/*
 * afterViewInit sets MediaPicker's static fields and opens the camera or the gallery.
 * onActivityResult collects the resulting paths and posts a non-empty list to JsBridge's static
 * handler before closing. Both ends work through statics, so MediaPicker must be set up before it
 * launches.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.comment.MediaPicker;
import com.drabetro.cloud.jsbridge.JsBridge;

import java.util.ArrayList;

/**
 * 照片选择: takes a photo ("isCamera") or picks up to "max" from the gallery, then hands the paths
 * to the page's JsBridge for upload (what 202).
 */
public class PicUploadActivity extends SimpleScreenActivity {
    private boolean isCamera;

    @Override
    protected void initData(Bundle savedInstanceState) {
        isCamera = getIntent().getBooleanExtra("isCamera", false);
    }

    @Override
    protected void afterViewInit() {
        // Without the permissions yet, MediaPicker's callback opens the picker once they are granted.
        MediaPicker.mediaType = 0;
        MediaPicker.isCamera = isCamera;
        MediaPicker.setImagePermissionCallback(this, new ArrayList<String>(), false, null);
        // The camera needs camera and storage permissions, the gallery only storage. When all are
        // already granted, the picker opens at once.
        if (checkPerms(isCamera ? new String[]{CAMERA_PERM, STORAGE_PERM} : new String[]{STORAGE_PERM})) {
            MediaPicker.launchImagePicker(this, new ArrayList<String>(), isCamera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                // The camera saved the photo under MediaPicker.cameraFileName in the image folder.
                paths.add(AppConfig.IMAGE_FLODER_PATH + MediaPicker.cameraFileName);
            } else if (requestCode == 104 && data != null && data.getStringArrayListExtra("imageList") != null) {
                ArrayList<String> chosen = data.getStringArrayListExtra("imageList");
                // max caps how many paths are kept and defaults to all of them. With 5 chosen and
                // max 3, the first three are posted; Math.min keeps subList in range when max
                // exceeds the count.
                paths.addAll(chosen.subList(0, Math.min(getIntent().getIntExtra("max", chosen.size()), chosen.size())));
            }
        }
        if (!paths.isEmpty() && JsBridge.messageHandler != null) {
            JsBridge.messageHandler.obtainMessage(202, paths).sendToTarget();
        }
        // Finishes on every result, including a cancel, which posts nothing.
        finish();
    }
}
