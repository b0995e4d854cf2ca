package com.sytevex.gc.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.sytevex.gc.R;
import com.sytevex.gc.contract.VideoPresenter;
import com.sytevex.gc.view.PlainView;
import com.alsabex.base.activity.BaseActivity;
import com.alsabex.base.presenter.Presenter;

/**
 * Full-screen screen with no presenter: buildPresenter and createPresenter both return null.
 */
public class VideoFullScreenActivity extends BaseActivity implements PlainView {

    @Override
    public void initView() {

    }

    public VideoPresenter buildPresenter() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window starts full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
    }
}
