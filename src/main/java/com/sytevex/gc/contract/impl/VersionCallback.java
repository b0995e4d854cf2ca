/*
 * Handles the update-check response: success passes the version data to showVersion, which offers
 * an update only for a newer version code. Business, network and server errors are ignored, so a
 * failed check leaves the screen unchanged.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.entity.VersionInfo;
import com.sytevex.gc.net.ApiCallback;
import com.sytevex.gc.net.BaseCallResponse;

class VersionCallback extends ApiCallback<BaseCallResponse<VersionInfo>> {

    final HomePresenterImpl presenter;

    VersionCallback(final HomePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessError(int code, String message) {

    }

    @Override
    public void onSuccess(BaseCallResponse<VersionInfo> response) {
        if (presenter.view != null) {
            presenter.view.showVersion(response.getData());
        }
    }

    @Override
    public void onNetworkError(String error) {

    }

    @Override
    public void onServerError(String error) {

    }
}
