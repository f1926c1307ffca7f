package com.talvetra.framework.base;

/**
 * A presenter registered with its PresenterHost that also holds a view between attachView and
 * detachView.
 */
public abstract class BasePresenter2<V> extends BasePresenter<V> {

    public BasePresenter2(PresenterHost host) {
        super(host);
    }
}
