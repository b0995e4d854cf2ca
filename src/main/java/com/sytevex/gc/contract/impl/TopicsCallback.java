/*
 * Handles the topic-menu response for the home screen. Each outcome first calls reload, which
 * hides the loading view that loadTopics showed, and then one show method. Success passes the
 * topic list to showTopics, business errors go to showMessage, network errors to showError and
 * server errors to showToast. Nothing happens when the presenter's view is null.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.net.ApiCallback;
import com.sytevex.gc.net.BaseCallResponse;

import java.util.List;

class TopicsCallback extends ApiCallback<BaseCallResponse<List<SubjectTopic>>> {

    final HomePresenterImpl presenter;

    TopicsCallback(final HomePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessError(int code, String message) {
        if (presenter.view != null) {
            presenter.view.reload();
            presenter.view.showMessage(message);
        }
    }

    @Override
    public void onSuccess(BaseCallResponse<List<SubjectTopic>> response) {
        if (presenter.view != null) {
            presenter.view.reload();
            presenter.view.showTopics(response.getData());
        }
    }

    @Override
    public void onNetworkError(String error) {
        if (presenter.view != null) {
            presenter.view.reload();
            presenter.view.showError(error);
        }
    }

    @Override
    public void onServerError(String error) {
        if (presenter.view != null) {
            presenter.view.reload();
            presenter.view.showToast(error);
        }
    }
}
