/*
 * Handles a request for a later page of subjects: success appends the page's data and page info
 * through appendSubjects. Business, network and server errors only show a toast, so the list
 * already on screen stays unchanged. Each handler does nothing when the presenter's view is null.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.entity.Subject;
import com.sytevex.gc.net.ApiCallback;
import com.sytevex.gc.net.BasePageCallResponse;

import java.util.List;

class MoreSubjectsCallback extends ApiCallback<BasePageCallResponse<List<Subject>>> {

    final SubjectPresenterImpl presenter;

    MoreSubjectsCallback(final SubjectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessError(int code, String message) {
        if (presenter.view != null) {
            presenter.view.showToast(message);
        }
    }

    @Override
    public void onSuccess(BasePageCallResponse<List<Subject>> response) {
        if (presenter.view != null) {
            presenter.view.appendSubjects(response.getData(), response.getPage());
        }
    }

    @Override
    public void onNetworkError(String error) {
        if (presenter.view != null) {
            presenter.view.showToast(error);
        }
    }

    @Override
    public void onServerError(String error) {
        if (presenter.view != null) {
            presenter.view.showToast(error);
        }
    }
}
