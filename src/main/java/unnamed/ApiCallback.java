/*
 * Receives one API call's result: the data on success, otherwise its ApiException.
 */
package unnamed;

import com.lanrerix.wwhttp.exception.ApiException;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onError(ApiException exception);
}
