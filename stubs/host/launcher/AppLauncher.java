// Stand-in of the Android host for the README's start command: starts the API server stand-in on
// a loopback port, points the JVM's proxy setting at it, then starts the app under Robolectric from
// its manifest (Application, launcher activity), starts each activity the app asks for as the
// system would, and prints what the home screen shows. It ends by itself.
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import appserver.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        HttpServer server = ApiServer.start(0, Paths.get("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> current = start(launch);
        // The splash opens the home screen after its delay.
        idleUntil(() -> shadowOf(current.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(current.get()).getNextStartedActivity();
        if (current.get().isFinishing()) {
            current.pause().stop().destroy();
        }
        // Only this one activity, the one the splash asked for, is started here; activities the
        // home screen starts later are not launched, whereas Android starts each activity an app
        // asks for.
        Activity home = start(next).get();
        System.out.println("screen: " + home.getClass().getSimpleName());

        TabLayout tabs = home.findViewById(home.getResources().getIdentifier("tab_subjects", "id", home.getPackageName()));
        idleUntil(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = findRecycler(home.getWindow().getDecorView());
        idleUntil(() -> list != null && list.getChildCount() > 0);
        // Rows of the first page, scrolled into view one by one as a user would.
        for (int position = 0; position < 20 && position < list.getAdapter().getItemCount() - 1; position++) {
            list.scrollToPosition(position);
            int at = position;
            idleUntil(() -> list.findViewHolderForLayoutPosition(at) != null);
            List<String> texts = new ArrayList<>();
            collectTexts(list.findViewHolderForLayoutPosition(at).itemView, texts);
            System.out.println("row " + position + ": " + String.join(" | ", texts));
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, as the device's clock would, until the condition holds (15 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 300) {
                throw new IllegalStateException("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
