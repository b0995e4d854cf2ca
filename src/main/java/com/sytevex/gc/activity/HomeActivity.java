/*
 * Main screen that shows subject topics as tabs over a pager and offers an app update when the
 * server reports a newer version code. On creation it binds its views and asks the presenter for
 * topics and version info. The presenter answers through the TopicView methods, which switch
 * between the tab, empty and error layouts and show toasts. Tapping the empty or error layout
 * retries the topic load. Back handling uses a counter that a delayed runnable resets, and the
 * update dialog is built once and shared with its button listeners through a package-visible
 * field.
 */
package com.sytevex.gc.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.gc.R;
import com.sytevex.gc.adapter.SubjectPagerAdapter;
import com.sytevex.gc.contract.HomePresenter;
import com.sytevex.gc.contract.impl.HomePresenterImpl;
import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.entity.VersionInfo;
import com.sytevex.gc.view.TopicView;
import com.sytevex.gc.widget.ProgressDialog;
import com.alsabex.base.activity.BaseActivity;
import com.alsabex.base.util.DisplayMetricsProvider;
import com.alsabex.base.util.ToastUtils;

import java.util.List;

public class HomeActivity extends BaseActivity<HomePresenter> implements View.OnClickListener, TopicView {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout loadingLayout, emptyLayout, errorLayout;
    private SubjectPagerAdapter subjectAdapter;
    /**
     * Package-visible so ResetExitCountRunnable can zero it; it stays 0 or 1 because onKeyDown
     * only increments it from 0.
     */
    int exitClickCount = 0;
    /**
     * Posts the delayed counter reset to the looper of the thread that constructed the activity.
     */
    private Handler handler = new Handler();
    private Runnable resetExitRunnable = new ResetExitCountRunnable(this);
    /**
     * Built on the first update offer and then kept; package-visible so the dialog's button
     * listeners can dismiss it.
     */
    ProgressDialog updateDialog;

    @Override
    public void showVersion(VersionInfo version) {
        // A null version shows nothing.
        if(version != null) {
            int localCode = DisplayMetricsProvider.getVersionCode(this);
            // An update is offered only when the installed code is strictly lower: installed 5
            // against server 6 shows the dialog, while 6 against 6 does not.
            if (localCode < version.getVerCode()) {
                showUpdateDialog(version);
            }
        }
    }

    @Override
    public void showMessage(String data) {
        // Hides the tabs and the empty view and shows the error view, which onClick also treats as
        // a retry target.
        tabLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this, data);
    }

    @Override
    public void showTopics(List<SubjectTopic> topics) {
        tabLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Each topic list gets a new adapter, which replaces any earlier one on the pager.
        subjectAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), topics);
        viewPager.setAdapter(subjectAdapter);
    }

    public void showUpdateDialog(final VersionInfo version) {
        // The dialog is configured only once, so later calls just show the existing one and its
        // listeners keep the version from the first call.
        if (version != null && updateDialog == null) {
            updateDialog = new ProgressDialog(this, version.getRemark());
            updateDialog.setMessage(version.getRemark());
            updateDialog.setMessageGravity(Gravity.LEFT);
            updateDialog.setPositiveText(getString(R.string.update));
            updateDialog.setNegativeText(getString(R.string.later));
            updateDialog.setNegativeListener(new DismissDialogListener(this));
            updateDialog.setPositiveListener(new UpdateClickListener(this, version));
        }
        updateDialog.show();
    }

    @Override
    public void showError(String data) {
        // Network failures end here, and the empty view is shown rather than the error view; a tap
        // on either view retries.
        tabLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this, data);
    }

    @Override
    public void showToast(String data) {
        // Leaves the same layout state as showMessage: error view visible, tabs and empty view
        // hidden.
        tabLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(this, data);
    }

    @Override
    public void initView() {
        // loadTopics calls this before each request to show the loading indicator.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void reload() {
        // Every topics callback outcome calls this first, which hides the loading indicator.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public HomePresenter createPresenter() {
        // The presenter gets this activity as its TopicView, so request results reach the show
        // methods above.
        return new HomePresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_empty:
            case R.id.layout_error:
                // Both layouts are hidden before the retry; loadTopics then shows the loading view
                // again.
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                presenter.loadTopics();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.toolbar));
        viewPager = findViewById(R.id.viewpager_subjects);
        loadingLayout = findViewById(R.id.layout_loading);
        emptyLayout = findViewById(R.id.layout_empty);
        errorLayout = findViewById(R.id.layout_error);
        // Taps on the empty and error layouts go to onClick, where they trigger a retry.
        emptyLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_subjects);
        // Tabs are linked to the pager here, before any adapter exists; showTopics supplies the
        // adapter later.
        tabLayout.setupWithViewPager(viewPager);
        // Both requests are enqueued together, so their results can arrive in either order through
        // the TopicView callbacks.
        presenter.loadTopics();
        presenter.loadVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only warns; a second one within three seconds closes the activity
            if (exitClickCount < 1) {
                exitClickCount++;
                ToastUtils.showToast(this, "再按一次退出");
                // The reset runs 3000 ms later, and a second press inside that window takes the
                // finish path below.
                handler.postDelayed(resetExitRunnable, 3 * 1000);
                return true;
            }
            // The pending reset is cancelled so it does not run after the activity finishes.
            handler.removeCallbacks(resetExitRunnable);
            finish();
        }
        // Keys other than back, and the confirmed back press, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking follows the lifecycle: paused here and resumed in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
