/*
 * Turns a raw JSON response string into a typed result for subclasses. getCallBack wraps an inner
 * string callback that reads the ec code. Code 0 parses the data field into T and calls onSuccess.
 * Code 40101 shows em as a toast and posts a SignOutEvent. Any other code calls onError with em.
 * Parsing failures are reported through onError, unless onSuccess has already been called.
 */
package com.talvetra.framework.http;

import com.core.glcore.util.JsonUtil;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.callback.CallBackProxy;
import com.lanrerix.wwhttp.callback.SimpleCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.model.WowoApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class SimpleApiResult<T> extends WowoApiResult {

    private final static String DATA = "data";
    private final static String EM = "em";
    private final static String EC = "ec";
    private final static int SUCCESS = 0;
    private final static int SIGN_OUT = 40101;

    public abstract void onSuccess(final T resp);
    public abstract void onError(final ApiException exception);


    public CallBackProxy getCallBack() {
        CallBackProxy abstractCallBack = new CallBackProxy<WowoApiResult<String>, String>(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                SimpleApiResult.this.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                if (AppContext.debugMode) {
                    Log4Android.e("HTTP", s);
                }
                boolean delivered = false;
                try {

                    JSONObject object = new JSONObject(s);
                    // A missing or non-numeric ec reads as -1, which falls through to the error
                    // branch.
                    int ec = object.optInt(EC, -1);
                    String em = object.optString(EM);

                    if (ec == SUCCESS) {
                        // getString throws when data is absent, so the catch block turns that case
                        // into an error.
                        String data = object.getString(DATA);

                        // T is read from the generic superclass of the runtime class, so a
                        // concrete subclass must fix it. For example, new
                        // SimpleApiResult<User>(){...} yields User. A raw subclass fails this
                        // cast, and the catch block reports that failure as an error.
                        ParameterizedType parameterizedType = (ParameterizedType) (SimpleApiResult.this.getClass()
                                .getGenericSuperclass());
                        Type type = parameterizedType.getActualTypeArguments()[0];

                        T t = JsonUtil.getInstance().fromJsonType(data, type);
                        // The flag is set before onSuccess, so an exception thrown inside the
                        // subclass's own onSuccess is only logged and does not trigger a second,
                        // onError callback.
                        delivered = true;
                        SimpleApiResult.this.onSuccess(t);

                    } else if (ec == SIGN_OUT) {


                        // The sign-out branch calls neither onSuccess nor onError, so the caller
                        // gets no callback for this request.
                        Toaster.show(em);
                        NotifyDispatcher.dispatch(new SignOutEvent());

                    } else {
                        SimpleApiResult.this.onError(new ApiException(new UnknownError(), em));
                    }

                } catch (Exception e) {
                    if (delivered) {
                        Log4Android.e("HTTP", e);
                        return;
                    }
                    // Debug builds report the numeric code 1001; other builds report a user-facing
                    // retry message.
                    if (AppContext.debugMode) {
                        SimpleApiResult.this.onError(new ApiException(e, 1001));
                    } else {
                        SimpleApiResult.this.onError(new ApiException(e, "请求失败，请重试"));
                    }

                    if (AppContext.debugMode) {
                        Log4Android.e("Json", e);
                    }

                }
            }
        }) {
        };

        return abstractCallBack;
    }
}
