package unnamed;

import com.lanrerix.wwhttp.callback.CallBackProxy;
import com.lanrerix.wwhttp.exception.ApiException;

/**
 * The reply handler the Kotlin screens subclass with their data type, e.g.
 * object : SimpleApiResultHandler<SettingBean>() {...}: a BaseApiRequest whose callbacks may be
 * left out, and whose getCallBack() is createRequest().
 */
public abstract class SimpleApiResultHandler<T> extends BaseApiRequest<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(ApiException error) {
    }

    public CallBackProxy getCallBack() {
        return createRequest();
    }

    public SimpleApiResultHandler<T> wrap() {
        return this;
    }
}
