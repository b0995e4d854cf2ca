/*
 * Handles the first page of subjects: success shows the list with its page info, network errors go
 * to showLoadError, and business and server errors go to showEmptyError. Each handler does nothing
 * when the presenter's view is null.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.entity.Subject;
import com.sytevex.gc.net.ApiCallback;
import com.sytevex.gc.net.BasePageCallResponse;

import java.util.List;

class SubjectsCallback extends ApiCallback<BasePageCallResponse<List<Subject>>> {

    final SubjectPresenterImpl presenter;

    SubjectsCallback(final SubjectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessError(int code, String message) {
        if (presenter.view != null) {
            presenter.view.showEmptyError(message);
        }
    }

    @Override
    public void onSuccess(BasePageCallResponse<List<Subject>> response) {
        if (presenter.view != null) {
            presenter.view.showSubjects(response.getData(), response.getPage());
        }
    }

    @Override
    public void onNetworkError(String error) {
        if (presenter.view != null) {
            // Only network errors use the load-error state, which is kept separate from the empty
            // state.
            presenter.view.showLoadError(error);
        }
    }

    @Override
    public void onServerError(String error) {
        if (presenter.view != null) {
            presenter.view.showEmptyError(error);
        }
    }
}
