/*
 * Pair of results for a request: a parsed value or an API exception.
 */
package com.talvetra.framework.http;

import com.lanrerix.wwhttp.exception.ApiException;

public interface ISimpleCallBack<T> {
    void onError(final ApiException exception);

    void onSuccess(final T resp);
}
