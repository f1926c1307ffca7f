package com.lanrerix.wwhttp.callback;

/**
 * A CallBack that only needs onSuccess and onError.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {
}
