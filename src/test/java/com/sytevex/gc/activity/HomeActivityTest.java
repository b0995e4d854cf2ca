/*
 * Robolectric tests of HomeActivity against MockApi. Topics from getmenu.php become tabs, topic
 * failures show the error or empty layout and a tap retries, an update check against
 * app_update.txt may offer an update dialog, and pressing Back twice exits. Each test starts with
 * a fresh MockApi whose list answer is a one-row page, so a tab's fragment has something to load.
 * tearDown closes it to stop the server and clear the proxy properties.
 */
package com.sytevex.gc.activity;

import static launcher.AppLauncher.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytevex.gc.MockApi;
import com.sytevex.gc.R;
import com.sytevex.gc.entity.VersionInfo;
import com.sytevex.gc.service.UpdateVersionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private MockApi api;

    @Before
    public void setUp() throws IOException {
        // page(1, 1, "1:3") is one text row on a single page.
        api = new MockApi().answer("getlist.php", MockApi.page(1, 1, "1:3"));
    }

    @After
    public void tearDown() throws IOException {
        api.close();
    }

    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void topicsBecomeTabs() {
        // The 300 ms header delay keeps the reply pending, so the loading layout can be seen
        // before the tabs arrive.
        api.answer("getmenu.php", new MockResponse().setBody(MockApi.topics("图片", "视频")).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        HomeActivity home = open();
        TabLayout tabs = home.findViewById(R.id.tab_subjects);
        View loading = home.findViewById(R.id.layout_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("图片", tabs.getTabAt(0).getText());
        assertEquals("视频", tabs.getTabAt(1).getText());
        assertEquals(View.GONE, loading.getVisibility());
        // The raw reply, with the topic name unescaped, is logged under the ApiHelper tag.
        assertTrue(ShadowLog.getLogsForTag("ApiHelper").stream().anyMatch(log -> log.msg.contains("\"typename\":\"视频\"")));
    }

    @Test
    public void topicFailuresShowTheirLayoutAndATapLoadsAgain() throws IOException {
        // A business error is an HTTP 200 reply whose JSON status is 500. It shows the error
        // layout and toasts the server's msg.
        api.answer("getmenu.php", MockApi.error(500, "维护中"));
        HomeActivity home = open();
        View error = home.findViewById(R.id.layout_error);
        View empty = home.findViewById(R.id.layout_empty);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());

        // An HTTP-level 500 toasts a fixed server-error text instead, and the error layout stays.
        api.answer("getmenu.php", new MockResponse().setResponseCode(500));
        error.performClick();
        idleUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, error.getVisibility());

        api.answer("getmenu.php", MockApi.topics("图片"));
        // The next tap gets a valid topic list: one tab appears and the error layout hides.
        error.performClick();
        TabLayout tabs = home.findViewById(R.id.tab_subjects);
        idleUntil(() -> tabs.getTabCount() == 1);
        assertEquals(View.GONE, error.getVisibility());

        // With the server shut and the proxy properties cleared, a tap on the empty layout cannot
        // reach the API. The empty layout shows with the network-failure toast, and the tabs stay
        // hidden.
        api.close();
        empty.performClick();
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    /**
     * verCode 2 counts as newer than the app; the same reply with verCode 1 shows nothing in the
     * next test.
     */
    private static final String NEWER = "{\"verCode\":2,\"verName\":\"1.1\",\"remark\":\"修复问题\",\"appUrl\":\"http://www.appserver.example/a.apk\"}";

    @Test
    public void newerVersionOffersUpdate() {
        api.answer("getmenu.php", MockApi.topics("图片")).answer("app_update.txt", MockApi.ok(NEWER));
        HomeActivity home = open();
        // Opening Home alone is enough to trigger the update check.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The remark becomes the dialog's text, and the negative button reads the later string.
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals(home.getString(R.string.later), ((TextView) dialog.findViewById(R.id.negative)).getText().toString());
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        // Later only dismisses the dialog; no service is started.
        assertNull(shadowOf(home).getNextStartedService());

        // showUpdateDialog(null) shows the same dialog again, and its positive button still
        // carries the checked version, since the service below receives verCode 2.
        home.showUpdateDialog(null);
        dialog.findViewById(R.id.positive).performClick();
        // The update starts UpdateVersionService with the VersionInfo as a parcelable under
        // "version", and the dialog closes.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, ((VersionInfo) service.getParcelableExtra("version")).getVerCode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionNotNewerOrAFailedCheckShowsNothing() {
        api.answer("getmenu.php", MockApi.topics("图片")).answer("app_update.txt", MockApi.ok(NEWER.replace("\"verCode\":2", "\"verCode\":1")));
        open();
        // One recorded request shows the check was made. The extra second gives any dialog time to
        // appear before asserting there is none.
        idleUntil(() -> api.bodies("app_update.txt").size() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        // A 404 for the check is a failed check, and it also shows no dialog.
        api.answer("app_update.txt", new MockResponse().setResponseCode(404));
        open();
        // The same MockApi serves both opens, so its count of check requests reaches 2.
        idleUntil(() -> api.bodies("app_update.txt").size() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        api.answer("getmenu.php", MockApi.topics("图片"));
        HomeActivity home = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and toasts a prompt to press again.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After 3 seconds the earlier press no longer counts, so this press only arms the exit
        // again. The press right after it finishes the activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
