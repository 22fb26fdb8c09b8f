/*
 * Downloads an update package through the system download manager and opens the installer when
 * that download completes. downloadApk queues the request and stores its id in the static
 * downloadId. The receiver registered by registerBroadcast compares each completion broadcast with
 * that id, so registerBroadcast must run before the download finishes. The receiver and the id are
 * both static and shared by every caller, and only the most recently queued download is tracked.
 */
package com.zk.carparts.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 通过系统下载管理器下载新版apk，下载完成后打开安装
 */
public class DownloadApk {
    private static final String APK_NAME = "carparts.apk";
    /**
     * Stays -1 until a download is queued; each downloadApk call overwrites it, so the completion
     * of an earlier download is then ignored.
     */
    private static long downloadId = -1;
    private static BroadcastReceiver receiver;

    public static void registerBroadcast(Context context) {
        // Registering twice is harmless: the first receiver is kept until unregisterBroadcast
        // clears it.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                // Resolves the finished file to a Uri; if this is null, as for a failed download,
                // no installer is opened.
                Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
                if (uri != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the receiver's context is not an activity, and
                    // the read grant lets the installer open the Uri.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//广播由下载管理器发出
            // Registering on the application context keeps the receiver alive after the calling
            // activity finishes.
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static void unregisterBroadcast(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 删除以前下载的apk
     */
    public static void removeFile(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void downloadApk(Context context, String url, String title) {
        // Deletes the previous copy at the same fixed file name before the new request is queued.
        removeFile(context);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
