/*
 * Activity that shows the full-screen video layout with the window's fullscreen flag set; its
 * initView and reload hooks are empty.
 */
package com.sytevex.gc.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.sytevex.gc.R;
import com.sytevex.gc.contract.VideoPresenter;
import com.sytevex.gc.view.PlainView;
import com.alsabex.base.activity.BaseActivity;

/**
 * Full-screen screen with no presenter: createPresenter returns null.
 */
public class VideoFullScreenActivity extends BaseActivity<VideoPresenter> implements PlainView {

    @Override
    public void initView() {

    }

    @Override
    public void reload() {

    }

    @Override
    public VideoPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is applied before super.onCreate so the window is fullscreen from its first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
    }
}
