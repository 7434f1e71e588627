/*
 * Self-updates the app in one call: startUpadateApk queues the download, and a one-shot receiver
 * waits for that download's completion broadcast and opens the package installer on the file. The
 * only state is the context and the URL fixed at construction.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the new APK with the system DownloadManager, then opens the installer for it. The
 * download and the completion receiver belong to the application, so they outlive the activity.
 */
public class UpdateApkManager {
    private final Context appContext;
    private final String downloadUrl;

    public UpdateApkManager(Activity activity, String downloadUrl) {
        this.appContext = activity.getApplicationContext();
        this.downloadUrl = downloadUrl;
    }

    public void startUpadateApk() {
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app's external files download folder. The millisecond timestamp
        // name keeps one update from overwriting an earlier file.
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS,
                System.currentTimeMillis() + ".apk");
        final long downloadId = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast can arrive for other downloads too, so only the id
                // returned by enqueue is acted on.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering on the first matching broadcast makes the receiver one-shot.
                // Broadcasts for other ids leave it registered.
                appContext.unregisterReceiver(this);
                // A failed download has no file to install.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the start comes from a non-activity context. The
                    // read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    appContext.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
