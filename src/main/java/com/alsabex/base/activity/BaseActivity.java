/*
 * Base activity that builds its presenter in onCreate through the subclass's createPresenter and
 * releases and drops it in onDestroy. It also reports the page to the analytics agent, as started
 * on resume and ended on pause, under the subclass's simple class name.
 */
package com.alsabex.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.view.BaseView;

public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity implements BaseView {

    /**
     * Taken from the runtime class, so each subclass reports under its own name.
     */
    protected String pageName = getClass().getSimpleName();
    public T presenter;

    public String getPageName() {
        return pageName;
    }

    public abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
    }
}
