/*
 * Starts recording into a new cache file once the view is up, and the OK button is the only way to
 * send the result. The recorder field is both the live recorder and the "still recording" flag.
 * The error path, onClick and onDestroy all set it to null after release, so it is released only
 * once. The length is measured from start to OK with elapsedRealtime, so changes to the wall clock
 * do not affect it.
 */
package com.drabetro.cloud.broken.activities;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.drabetro.cloud.activities.PermissionScreenActivity;
import com.drabetro.cloud.jsbridge.JsBridge;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records from the microphone as soon as it opens; OK stops and hands the file to the page's
 * JsBridge for upload (what 203, arg1 the length in ms). Leaving by back sends nothing.
 */
public class BrokeAudioRecordActivity extends PermissionScreenActivity {
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    @Override
    protected String[] neededPerms() {
        // Lists the one permission this screen needs.
        return new String[]{RECORD_PERM};
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The name is the current time in milliseconds plus ".m4a" in the cache directory.
        // afterViewInit and onClick both read path, so it must be set first.
        path = new File(getCacheDir(), System.currentTimeMillis() + ".m4a").getPath();
    }

    @Override
    protected void initView() {
        // A single full-screen OK button is the whole layout.
        Button stop = new Button(this);
        stop.setText(android.R.string.ok);
        stop.setOnClickListener(this);
        setContentView(stop);
    }

    @Override
    protected void afterViewInit() {
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, format, encoder, output file, then prepare
        // and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // When recorder is null, nothing was recorded or it was already stopped, so the screen
        // just closes.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            // Elapsed milliseconds, truncated to int. For example, 5.3 s gives 5300.
            int length = (int) (SystemClock.elapsedRealtime() - startTime);
            // Without a handler, nothing is sent and the file stays in the cache directory.
            if (JsBridge.messageHandler != null) {
                // what 203, arg1 the length in ms, arg2 0, obj the file path.
                JsBridge.messageHandler.obtainMessage(203, length, 0, path).sendToTarget();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached when leaving by back while still recording. The recorder is released without
        // stop, and no message is sent.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
