package com.talvetra.framework.base;

/**
 * A contract bound to the view type V it drives.
 */
public interface MvpPresenter<V> {

    void attachView(V view);

    void detachView();
}
