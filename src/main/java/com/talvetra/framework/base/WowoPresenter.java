/*
 * Contract for a presenter that attaches a view of type T and detaches it.
 */
package com.talvetra.framework.base;

public interface WowoPresenter<T extends MvpView> {

    void attachView(T mvpView);

    void detachView();
}
