/*
 * Handles the result of a follow request: success calls onGoodSuccess on the subject view, and
 * business, network and server errors all pass their message to showGoodError. Each handler first
 * checks the presenter's view for null, so nothing is shown when the view is null.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.net.ApiCallback;
import com.sytevex.gc.net.BaseCallResponse;

class FollowCallback extends ApiCallback<BaseCallResponse<Object>> {

    final SubjectPresenterImpl presenter;

    FollowCallback(final SubjectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessError(int code, String message) {
        if (presenter.view != null) {
            presenter.view.showGoodError(message);
        }
    }

    @Override
    public void onSuccess(BaseCallResponse<Object> response) {
        if (presenter.view != null) {
            presenter.view.onGoodSuccess();
        }
    }

    @Override
    public void onNetworkError(String error) {
        if (presenter.view != null) {
            presenter.view.showGoodError(error);
        }
    }

    @Override
    public void onServerError(String error) {
        if (presenter.view != null) {
            presenter.view.showGoodError(error);
        }
    }
}
