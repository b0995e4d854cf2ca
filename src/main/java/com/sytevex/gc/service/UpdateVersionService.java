/*
 * Started service that downloads a new app version and offers it for install. onStartCommand
 * passes the "version" extra to startDownload, which runs one DownloadTask at a time. The task
 * calls back showProgress and onDownloadComplete, which share notification id 1001, so each
 * replaces the last. The APK is offered only when its signatures match the installed app's;
 * otherwise it is deleted.
 */
package com.sytevex.gc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sytevex.gc.R;
import com.sytevex.gc.activity.HomeActivity;
import com.sytevex.gc.config.StoragePaths;
import com.sytevex.gc.entity.VersionInfo;
import com.alsabex.base.util.LogUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionService extends Service {

    /**
     * Built once per download by showProgress and reset by onDownloadComplete, so the next
     * download builds a fresh one.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Non-null while a download runs; startDownload sets it and the task's cleanup clears it.
     */
    DownloadTaskBase downloadTask;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("UpdateVersionService", "onBind ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or one without a version extra starts nothing.
        if (intent != null && intent.hasExtra("version")) {
            startDownload(intent.getParcelableExtra("version"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(VersionInfo info) {
        // A request made while a task is running is only logged, so one task at a time writes the
        // APK.
        if (downloadTask == null) {
            downloadTask = new DownloadTask(this, info);
            // From Honeycomb on, execute runs tasks one by one on a shared serial executor, so the
            // thread pool keeps the download from waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
            else
                downloadTask.execute(info);
        } else {
            LogUtils.log("UpdateVersionService", "startDownload ");
        }

    }

    void showProgress(String title, String content, int progress) {
        // The first call builds the notification with title, text and bar; later calls update only
        // the text and the bar, so a changed title is not shown.
        if (notification == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            // The ticker is set only when the first call reports 0%, as onPreExecute does.
            if (progress == 0) {
                builder.setTicker("开始下载");
            }
            remoteViews = new RemoteViews(getPackageName(), R.layout.download_progress_normal_big_view);
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.progress_text, content);
            remoteViews.setProgressBar(R.id.progress, 100, progress, false);
            builder.setContent(remoteViews);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            remoteViews.setTextViewText(R.id.progress_text, content);
            remoteViews.setProgressBar(R.id.progress, 100, progress, false);
        }
        notificationManager.notify(1001, notification);
    }


    /**
     * Compares the downloaded archive's signatures with the installed package's, element by
     * element and in order; an unreadable or unsigned archive, or a missing package, gives false.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void onDownloadComplete(VersionInfo info) {
        // Drops the progress notification and its views first, so a later download builds a new
        // one.
        notificationManager.cancel(1001);
        notification = null;
        remoteViews = null;
        // A mismatched APK is deleted, and nothing is shown or launched.
        if (!hasSameSignature(StoragePaths.apkFile)) {
            new File(StoragePaths.apkFile).delete();
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker("姐夫酷下载完成");
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_SOUND);
        Uri uri = Uri.fromFile(new File(StoragePaths.apkFile));
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(String.format("姐夫酷 v%s", info.getVerName()));
        builder.setContentText("下载成功，点击安装");
        Notification notify = builder.build();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1001, notify);

        // Besides the notification, the installer opens at once; NEW_TASK is needed because a
        // Service has no activity task of its own.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
