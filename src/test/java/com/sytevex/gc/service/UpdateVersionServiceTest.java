/*
 * Drives UpdateVersionService under Robolectric through its whole download-and-install path. Each
 * test starts the service with a VersionInfo extra, then waits on the main looper until the
 * service stops itself or shows a toast. It then checks the file at StoragePaths.apkFile, the next
 * started activity, notification 1001 and the toast text. MockApi answers the download for
 * "app.apk", and the signatures helper sets whether the downloaded archive is signed like the
 * installed app. That choice decides between keeping the file and starting an install, or deleting
 * it.
 */
package com.sytevex.gc.service;

import static org.junit.Assert.*;
import static launcher.AppLauncher.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.sytevex.gc.MockApi;
import com.sytevex.gc.config.StoragePaths;
import com.sytevex.gc.entity.VersionInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {
    /**
     * The MIME type Android uses to hand an archive to the package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    private MockApi api;

    @Before
    public void setUp() throws Exception {
        api = new MockApi();
        // Removes any file a previous test downloaded, so length and existence checks see only
        // this test's download.
        new File(StoragePaths.apkFile).delete();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * Makes the package manager report the given signature for the downloaded archive and the
     * other one for the installed package. Equal strings give equal signatures, so ("abcd",
     * "abcd") is a match and ("abcd", "1234") is not.
     */
    private void signatures(String archive, String installed) {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[]{new Signature(archive)};
        shadowOf(pm).setPackageArchiveInfo(StoragePaths.apkFile, info);
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(installed)};
    }

    /**
     * 20000 zero bytes sent with a fixed Content-Length.
     */
    private MockResponse apk() {
        return new MockResponse().setBody(new Buffer().write(new byte[20000]));
    }

    private Intent start() {
        VersionInfo info = new VersionInfo();
        info.setVerCode(2);
        info.setVerName("1.2");
        info.setAppUrl("http://www.appserver.example/download/app.apk");
        // Each call builds a fresh Intent, so a second start command carries its own copy of the
        // extra.
        return new Intent(app, UpdateVersionService.class).putExtra("version", info);
    }

    private UpdateVersionService startService() {
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, and returns the
        // service instance.
        return Robolectric.buildService(UpdateVersionService.class, start()).create().startCommand(0, 1).get();
    }

    private void awaitStopped(UpdateVersionService s) throws InterruptedException {
        // Advances the main looper until the service has called stopSelf; both the install path
        // and the signature-mismatch path are expected to end this way.
        idleUntil(() -> shadowOf(s).isStoppedBySelf());
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void sameSignatureKeepsApkNotifiesAndStartsInstall() throws Exception {
        signatures("abcd", "abcd");
        api.answer("app.apk", apk());
        awaitStopped(startService());
        // The whole 20000-byte download is kept when the signatures match.
        assertEquals(20000, new File(StoragePaths.apkFile).length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals(new File(StoragePaths.apkFile).getPath(), install.getData().getPath());
        // Notification 1001 carrying the download-complete ticker text.
        Notification done = shadowOf(nm()).getNotification(1001);
        assertNotNull(done);
        assertEquals("姐夫酷下载完成", String.valueOf(done.tickerText));
    }

    @Test
    public void downloadWithoutContentLengthCompletes() throws Exception {
        signatures("abcd", "abcd");
        // A chunked body in 4096-byte chunks has no Content-Length, so no total size is known; the
        // download must still finish and lead to an install.
        api.answer("app.apk", new MockResponse().setChunkedBody(new Buffer().write(new byte[20000]), 4096));
        awaitStopped(startService());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void differentSignatureDeletesApkAndStartsNoInstall() throws Exception {
        signatures("abcd", "1234");
        api.answer("app.apk", apk());
        awaitStopped(startService());
        // Exactly one request was made: a mismatch deletes the file without downloading again.
        assertEquals(1, api.bodies("app.apk").size());
        assertFalse(new File(StoragePaths.apkFile).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadToastsAndCancelsProgressNotification() throws Exception {
        // No signatures are set because a failed download never reaches the signature check; the
        // test waits for the toast rather than for a stop.
        api.answer("app.apk", new MockResponse().setResponseCode(404));
        startService();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件下载失败，请重新下载", ShadowToast.getTextOfLatestToast());
        // The progress notification uses the same id 1001, so its absence shows it was cancelled.
        assertNull(shadowOf(nm()).getNotification(1001));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondStartWhileDownloadingIsIgnored() throws Exception {
        signatures("abcd", "abcd");
        // The 300 ms body delay keeps the first download running while the second start command
        // arrives.
        api.answer("app.apk", apk().setBodyDelay(300, TimeUnit.MILLISECONDS));
        ServiceController<UpdateVersionService> c =
                Robolectric.buildService(UpdateVersionService.class, start()).create().startCommand(0, 1);
        // The same service instance gets a second start, with startId 2.
        c.withIntent(start()).startCommand(0, 2);
        awaitStopped(c.get());
        // The extra 200 ms after the stop gives any second download time to reach the server
        // before the requests are counted.
        Thread.sleep(200);
        assertEquals(1, api.bodies("app.apk").size());
    }
}
