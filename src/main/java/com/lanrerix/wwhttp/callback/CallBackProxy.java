package com.lanrerix.wwhttp.callback;

import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.model.ApiResult;

/**
 * Wraps the callback that gets the reply body; T names the reply model, R what the callback takes
 * (the body as a String).
 */
public abstract class CallBackProxy<T extends ApiResult<R>, R> extends CallBack<R> {

    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    /**
     * The names the screens hand this proxy to execute/enqueue by; each is the proxy itself.
     */
    public CallBackProxy<T, R> build() {
        return this;
    }

    public CallBackProxy<T, R> start() {
        return this;
    }

    public CallBackProxy<T, R> execute() {
        return this;
    }

    public CallBackProxy<T, R> toObserver() {
        return this;
    }

    @Override
    public void onSuccess(R r) {
        callBack.onSuccess(r);
    }

    @Override
    public void onError(ApiException e) {
        callBack.onError(e);
    }
}
