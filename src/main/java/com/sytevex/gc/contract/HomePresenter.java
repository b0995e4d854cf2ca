/*
 * Presenter contract for the home screen: load the topic menu and the latest version info.
 */
package com.sytevex.gc.contract;

import com.alsabex.base.presenter.Presenter;

public interface HomePresenter extends Presenter {

    void loadTopics();
    void loadVersion();
}
