/*
 * Single release hook, which BaseActivity.onDestroy calls before it drops its presenter.
 */
package com.alsabex.base.presenter;

public interface Presenter {

    void release();
}
