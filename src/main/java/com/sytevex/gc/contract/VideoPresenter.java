/*
 * Presenter contract for the video screen; it adds nothing to Presenter.
 */
package com.sytevex.gc.contract;

import com.alsabex.base.presenter.Presenter;

public interface VideoPresenter extends Presenter {

}
