/*
 * Streams the APK at params[0]'s URL into StoragePaths.apkFile on a background thread and reports
 * progress and completion to UpdateVersionService. The finally block always runs cleanup, which
 * closes the streams, detaches the task from the service and stops it. onPostExecute acts only on
 * failure, when it cancels notification 1001 and shows a toast.
 */
package com.sytevex.gc.service;

import com.sytevex.gc.config.StoragePaths;
import com.sytevex.gc.entity.VersionInfo;
import com.alsabex.base.util.FileUtils;
import com.alsabex.base.util.ToastUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends DownloadTaskBase {
    /**
     * Server-reported total and bytes written so far; the two feed the percentage below.
     */
    long contentLength, downloadedBytes;
    /**
     * The constructor's info supplies the version name for notifications, while the URL comes from
     * params[0].
     */
    final VersionInfo info;
    OutputStream outputStream;
    HttpURLConnection connection;
    InputStream inputStream;

    DownloadTask(UpdateVersionService service, VersionInfo info) {
        super(service);
        this.info = info;
    }


    @Override
    protected Boolean doInBackground(VersionInfo... params) {
        if (params.length > 0) {
            try {
                URL url = new URL(params[0].getAppUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                contentLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                FileUtils.makeParentDirs(StoragePaths.apkFile);
                outputStream = new FileOutputStream(StoragePaths.apkFile, false);
                byte[] buffer = new byte[8192];
                int length;
                float currentProgress;
                int i = 0;
                // The first report comes on the 257th read, once i has counted 256 earlier reads,
                // and then every 256 reads of at most 8192 bytes each.
                long mark = 256;
                // Completion is detected when the byte count exactly equals the reported length, or
                // at end of data when no length is reported.
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                    downloadedBytes += length;
                    if (downloadedBytes == contentLength) {
                        i = 0;
                        service.onDownloadComplete(info);
                    } else if (i == mark) {
                        // For example, 3000000 of 6000000 bytes gives 50, shown as "50%"; with an
                        // unknown length of -1 the value is negative, so the check below skips it.
                        currentProgress = ((float) downloadedBytes / contentLength) * 100;
                        // Values of 1 percent or less are not shown, leaving the 0% notification
                        // from onPreExecute.
                        if (currentProgress > 1) {
                            service.showProgress(String.format("姐夫酷 v%s下载中", info.getVerName()), ((int) currentProgress) + "%", (int) currentProgress);
                        }
                        i = 0;
                    }
                    i++;

                }
                if (contentLength < 0) {
                    service.onDownloadComplete(info);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, before onPostExecute, so the service has
                // already been told to stop when the result arrives.
                service.downloadTask.cleanup();
            }
        }
        return false;
    }

    @Override
    protected void cleanup() {

        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException i) {
        }

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        // Clearing this reference lets startDownload create a new task.
        service.downloadTask = null;
        service.stopSelf();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            service.notificationManager.cancel(1001);
            ToastUtils.showToast(service, "文件下载失败，请重新下载");
        }
    }

    @Override
    protected void onPreExecute() {
        service.showProgress(String.format("姐夫酷 v%s下载中", info.getVerName()), "0%", 0);
    }
}
