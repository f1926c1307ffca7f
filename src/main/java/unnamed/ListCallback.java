/*
 * Like ApiCallback, but the success value is a list of items.
 */
package unnamed;

import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

public interface ListCallback<T> {

    void onSuccess(List<T> list);

    void onError(ApiException exception);

}
