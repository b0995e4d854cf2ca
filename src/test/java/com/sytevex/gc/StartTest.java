/*
 * Robolectric tests of app start-up. The launcher intent resolves to SplashActivity, which is
 * full-screen, shows the version, consumes Back, and at the three-second mark starts HomeActivity
 * and finishes. VideoFullScreenActivity opens full-screen with a single FrameLayout as its
 * content.
 */
package com.sytevex.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytevex.gc.activity.HomeActivity;
import com.sytevex.gc.activity.SplashActivity;
import com.sytevex.gc.activity.VideoFullScreenActivity;
import com.sytevex.gc.app.SyteVexApplication;
import com.sytevex.gc.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean fullScreen(Activity activity) {
        // True when FLAG_FULLSCREEN is set among the window's attribute flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void launcherSplashShowsVersionIgnoresBackThenOpensHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SyteVexApplication);
        // The application instance is the app's own class, and the API client already has a
        // service once it is running.
        assertNotNull(ApiClient.getInstance().getApiService());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(fullScreen(splash));
        // The version text reads "v1.0"; the other tests see the same 1.0 sent as the version
        // field of API requests.
        assertEquals("v1.0", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());
        // Returning true marks Back as handled, so the splash does not close on it.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // At 2,900 ms the splash is not yet finishing. Another 100 ms, reaching 3,000 ms, is
        // enough for it to start Home and finish.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void videoFullScreenOpensFullScreenWithItsLayout() {
        VideoFullScreenActivity activity = Robolectric.buildActivity(VideoFullScreenActivity.class).setup().get();
        assertTrue(fullScreen(activity));
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // A single child under android.R.id.content, and it is a FrameLayout.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof android.widget.FrameLayout);
    }
}
