/*
 * Home screen presenter that enqueues the topic-menu and update-check requests and passes their
 * results to the TopicView through TopicsCallback and VersionCallback.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.contract.HomePresenter;
import com.sytevex.gc.net.ApiClient;
import com.sytevex.gc.view.TopicView;
import com.alsabex.base.presenter.BasePresenter;

public class HomePresenterImpl extends BasePresenter<TopicView> implements HomePresenter {

    public HomePresenterImpl(TopicView view) {
        super(view);
    }

    @Override
    public void loadTopics() {
        // Loading is shown before the request, and TopicsCallback hides it through reload in every
        // outcome.
        view.initView();
        ApiClient.getInstance().getApiService().getMenu().enqueue(
                new TopicsCallback(this)
        );
    }

    @Override
    public void loadVersion() {
        // The version check uses the secondary service.
        ApiClient.getInstance().getSecondaryService().checkUpdate().enqueue(
                new VersionCallback(this)
        );
    }
}
