package com.lanrerix.wwhttp.callback;

import com.lanrerix.wwhttp.exception.ApiException;

/**
 * Receives the reply of one request on the main thread.
 */
public abstract class CallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
