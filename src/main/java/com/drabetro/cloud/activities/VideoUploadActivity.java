/*
 * Needs camera and storage to record, or only storage to pick, then launches the system capture or
 * gallery intent at once. The returned content Uri is queried for file path and duration, giving a
 * VideoEntity. If a caller waits for a result, the entity is appended to the caller's "list" and
 * sent back. If not, it is posted to JsBridge's handler. The screen finishes on every outcome,
 * including a cancel.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.drabetro.cloud.jsbridge.JsBridge;

import java.util.ArrayList;

/**
 * 视频选择: records a video ("isRecord") or picks one from the gallery. Started for a result it
 * returns the "list" it was given with the new video added (up to "videoCount"); otherwise the
 * video goes to the page's JsBridge for upload (what 204).
 */
public class VideoUploadActivity extends PermissionScreenActivity {
    /**
     * Request code checked in onActivityResult; this launch is its only use.
     */
    private static final int REQUEST_VIDEO = 1;

    @Override
    protected String[] neededPerms() {
        return isRecord() ? new String[]{CAMERA_PERM, STORAGE_PERM} : new String[]{STORAGE_PERM};
    }

    /**
     * Read from the launch intent on each call, so neededPerms and afterViewInit always agree.
     */
    private boolean isRecord() {
        return getIntent().getBooleanExtra("isRecord", false);
    }

    @Override
    protected void afterViewInit() {
        // Recording uses ACTION_VIDEO_CAPTURE; otherwise ACTION_PICK over external video media
        // returns a content Uri for the chosen item.
        Intent intent = isRecord() ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoEntity entity = null;
        // A cancel, another request code or an empty result leaves entity null, so nothing is
        // returned or posted and the screen just finishes.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            entity = queryVideo(data.getData());
        }
        if (entity != null) {
            // getCallingActivity is non-null only when this screen was started for a result, which
            // decides between returning the list and posting to the page.
            if (getCallingActivity() != null) {
                ArrayList<VideoEntity> list = getIntent().getParcelableArrayListExtra("list");
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Without "videoCount" the cap is Integer.MAX_VALUE, so the video is always added;
                // with videoCount 3 and three videos in the list, the new one is dropped but the
                // unchanged list still returns with RESULT_OK.
                if (list.size() < getIntent().getIntExtra("videoCount", Integer.MAX_VALUE)) {
                    list.add(entity);
                }
                Intent result = new Intent();
                result.putParcelableArrayListExtra("list", list);
                setResult(RESULT_OK, result);
            } else if (JsBridge.messageHandler != null) {
                JsBridge.messageHandler.obtainMessage(204, entity).sendToTarget();
            }
        }
        // Every result, including a cancel or a failed query, closes the screen.
        finish();
    }

    /** Reads the file path and the duration (ms) of a recorded or picked video. */
    private VideoEntity queryVideo(Uri uri) {
        // The projection fixes the column indexes read below: 0 is the DATA path, 1 the DURATION.
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; the finally closes the cursor on both outcomes.
            return cursor.moveToFirst() ? new VideoEntity(cursor.getString(0), cursor.getLong(1)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Parcelable so a list of them can travel in the "list" extra, both in and out.
     */
    public static class VideoEntity implements Parcelable {
        private String path;
        private long duration;

        public VideoEntity(String path, long duration) {
            this.path = path;
            this.duration = duration;
        }

        public String getPath() {
            return path;
        }

        /** Length in milliseconds. */
        public long getDuration() {
            return duration;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in createFromParcel: the path string, then the
            // long duration.
            dest.writeString(path);
            dest.writeLong(duration);
        }

        public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
            @Override
            public VideoEntity createFromParcel(Parcel source) {
                return new VideoEntity(source.readString(), source.readLong());
            }

            @Override
            public VideoEntity[] newArray(int size) {
                return new VideoEntity[size];
            }
        };
    }
}
