package com.talvetra.framework.base;

/**
 * A screen that relays its lifecycle to the presenters registered with it (BaseActivity).
 */
public interface PresenterHost {

    void registerPresenter(BasePresenter presenter);
}
