package com.alsabex.base.fragment;

import android.os.Bundle;
import android.support.v4.b.u;

import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.view.BaseView;

public abstract class BaseMvpFragment<T extends Presenter> extends u implements BaseView {

    protected String tag;

    public T presenter;

    public String getTag(){
        return tag;
    }

    public BaseMvpFragment(){
        // getSimpleName uses the runtime subclass, so each subclass passes its own name to b_2.
        tag = getClass().getSimpleName();
    }

    public abstract T createPresenter();

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void k() {
        super.k();
        com.a.a.b_2.a(this.getTag());
    }

    @Override
    public void l() {
        super.l();
        com.a.a.b_2.b(this.getTag());
    }

    @Override
    public void o() {
        // release is called without a null check, so createPresenter must never return null.
        presenter.release();
        presenter = null;
        super.o();
    }
}
