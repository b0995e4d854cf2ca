/*
 * Holds the constructor's view until release nulls it, so later subclass code must expect null.
 */
package com.alsabex.base.presenter;

import com.alsabex.base.view.BaseView;

public abstract class BasePresenter<T extends BaseView> implements Presenter {

    public T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }
}
