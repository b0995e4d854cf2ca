/*
 * Full-screen splash that sets up analytics, shows the app version and after three seconds hands
 * off to the home screen. It has no presenter and nothing to reload, and back is swallowed so the
 * user waits for the hand-off.
 */
package com.sytevex.gc.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.sytevex.gc.R;
import com.alsabex.base.activity.BaseActivity;
import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.util.DisplayMetricsProvider;

public class SplashActivity extends BaseActivity<Presenter> {

    private TextView versionText;

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);
        setContentView(R.layout.activity_splash);
        versionText = findViewById(R.id.text_version);
        versionText.setText(String.format("v%s", DisplayMetricsProvider.getVersionName(this)));
        // The 3000 ms delay runs on the version view's message queue, and LaunchHomeRunnable then
        // starts the home screen and finishes this one.
        versionText.postDelayed(new LaunchHomeRunnable(this), 3000);
    }

    @Override
    public Presenter createPresenter() {
        // No presenter is created because the splash loads no data.
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while the splash screen is showing
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
