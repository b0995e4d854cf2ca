/*
 * Base fragment that builds its presenter through the subclass's createPresenter in onCreate,
 * reports page start and end to MobclickAgent on resume and pause under the runtime class name,
 * and releases and clears the presenter in onDestroy.
 */
package com.alsabex.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.view.BaseView;

public abstract class BaseMvpFragment<T extends Presenter> extends Fragment implements BaseView {

    protected String tag;

    public T presenter;

    public String getPageName(){
        return tag;
    }

    public BaseMvpFragment(){
        // getSimpleName uses the runtime subclass, so each subclass passes its own name to MobclickAgent.
        tag = getClass().getSimpleName();
    }

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here rather than in the constructor, so it is null until
        // onCreate has run.
        presenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(this.getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(this.getPageName());
    }

    @Override
    public void onDestroy() {
        // This needs onCreate to have run and createPresenter to have returned non-null; otherwise
        // this call throws.
        presenter.release();
        presenter = null;
        super.onDestroy();
    }
}
