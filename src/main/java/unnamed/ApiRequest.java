package unnamed;

import android.os.Looper;

import com.core.glcore.util.JsonUtil;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.bridge.ICallBack;
import com.lanrerix.wwhttp.callback.CallBack;
import com.lanrerix.wwhttp.callback.SimpleCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A request of the new stack: the same request as PostRequest, with the names the new code calls
 * it by, and execute/enqueue taking the new stack's reply handlers.
 */
public class ApiRequest extends PostRequest implements ApiCallBuilder {

    private boolean showLoading;

    public ApiRequest(String url) {
        super(url);
    }

    public static ApiRequest get(String url) {
        ApiRequest request = new ApiRequest(url);
        request.method = "GET";
        return request;
    }

    public static ApiRequest create(String url) {
        return new ApiRequest(url);
    }

    @Override
    public ApiRequest baseUrl(String baseUrl) {
        super.baseUrl(baseUrl);
        return this;
    }

    @Override
    public ApiRequest params(String key, String value) {
        super.params(key, value);
        return this;
    }

    public ApiRequest params(RequestParams requestParams) {
        return baseUrl(requestParams.getBaseUrl());
    }

    public ApiRequest param(String key, String value) {
        return params(key, value);
    }

    public ApiRequest param(RequestParams requestParams) {
        return params(requestParams);
    }

    public ApiRequest addParams(RequestParams requestParams) {
        return params(requestParams);
    }

    public ApiRequest addParam(String key, String value) {
        return params(key, value);
    }

    public ApiRequest addParam(RequestParams requestParams) {
        return params(requestParams);
    }

    public ApiRequest withParams(RequestParams requestParams) {
        return params(requestParams);
    }

    public ApiRequest withParam(String key, String value) {
        return params(key, value);
    }

    public ApiRequest setParams(RequestParams requestParams) {
        return params(requestParams);
    }

    public ApiRequest put(String key, String value) {
        return params(key, value);
    }

    public ApiRequest compose(HttpThreadSchedulerTransformer transformer) {
        return this;
    }

    public ApiRequest addFileParams(String key, List<File> files, UploadProgressCallback callback) {
        super.addFileParams(key, files, progress(callback));
        return this;
    }

    public ApiRequest addFiles(String key, List<File> files, UploadProgressCallback callback) {
        return addFileParams(key, files, callback);
    }

    public ApiRequest withFiles(String key, List<File> files, UploadProgressCallback callback) {
        return addFileParams(key, files, callback);
    }

    public ApiRequest upload(String key, List<File> files, UploadProgressCallback callback) {
        return addFileParams(key, files, callback);
    }

    public ApiRequest addFile(String key, List<File> files, UploadProgressCallback callback) {
        return addFileParams(key, files, callback);
    }

    public ApiRequest addFile(String key, byte[] bytes, String fileName, UploadProgressCallback callback) {
        files.add(new FilePart(key, fileName, null, bytes, progress(callback)));
        return this;
    }

    /**
     * On the main thread the request runs in the background and answers on the main thread; on
     * any other thread (upload tasks) it runs there and has answered when execute returns.
     */
    @Override
    public void execute(CallBack callBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.execute(callBack);
        } else {
            executeNow(callBack);
        }
    }

    public void execute(BaseApiRequest handler) {
        execute(handler.createRequest());
    }

    /**
     * Answers later on the main thread from any thread: its caller (the photo recognition) sets
     * up the faces after sending.
     */
    public void execute(ApiCallback callback) {
        enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Always runs in the background and answers on the main thread.
     */
    public void enqueue(CallBack callBack) {
        super.execute(callBack);
    }

    public void enqueue(BaseApiRequest handler) {
        enqueue(handler.createRequest());
    }

    public void enqueue(ICallBack handler) {
        enqueue(handler.getCallBack());
    }

    @Override
    public void enqueue(ApiCallback callback) {
        enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Asks for a loading indicator while the request runs; this client has no screen of its own,
     * so the request only records it.
     */
    public ApiRequest setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    private static ProgressResponseCallBack progress(final UploadProgressCallback callback) {
        if (callback == null) {
            return null;
        }
        return new ProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                callback.onProgress(bytesWritten, contentLength, done);
            }
        };
    }

    /**
     * Reads the {ec, em, data} reply for an ApiCallback: data parsed into the type the callback
     * names, 40101 posts SignOutEvent as BaseApiRequest does, other codes go to onError.
     */
    private static class ApiCallbackAdapter extends SimpleCallBack<String> {

        private final ApiCallback callback;

        ApiCallbackAdapter(ApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(ApiException e) {
            callback.onError(e);
        }

        @Override
        public void onSuccess(String response) {
            boolean delivered = false;
            try {
                JSONObject json = new JSONObject(response);
                int ec = json.optInt("ec", -1);
                String message = json.optString("em");
                if (ec == 0) {
                    Type type = Object.class;
                    for (Type t : callback.getClass().getGenericInterfaces()) {
                        if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiCallback.class) {
                            type = ((ParameterizedType) t).getActualTypeArguments()[0];
                        }
                    }
                    Object data = JsonUtil.getInstance().fromJsonType(json.getString("data"), type);
                    delivered = true;
                    callback.onSuccess(data);
                } else if (ec == 40101) {
                    ToastUtil.show(message);
                    NotifyDispatcher.dispatch(new SignOutEvent());
                } else {
                    callback.onError(new ApiException(new UnknownError(), message));
                }
            } catch (Exception e) {
                if (delivered) {
                    LogUtil.logThrowableWithTag("HTTP", e);
                    return;
                }
                callback.onError(new ApiException(e, 1001));
            }
        }
    }
}
