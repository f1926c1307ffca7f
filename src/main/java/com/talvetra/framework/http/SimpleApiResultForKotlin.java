/*
 * Parses responses by the same ec, em and data rules as SimpleApiResult, but by composition. The
 * caller passes a target class and an ISimpleCallBack, so no subclass is needed. getCallBack wraps
 * the parsing in a CallBackProxy and hands the HTTP layer the callback taken from that proxy.
 */
package com.talvetra.framework.http;

import com.core.glcore.util.JsonUtil;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.bridge.ICallBack;
import com.lanrerix.wwhttp.callback.CallBack;
import com.lanrerix.wwhttp.callback.CallBackProxy;
import com.lanrerix.wwhttp.callback.SimpleCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.model.WowoApiResult;

import org.json.JSONObject;

public class SimpleApiResultForKotlin<T> extends WowoApiResult implements ICallBack {


    /**
     * The class is passed in explicitly because this type is not subclassed, so T cannot be read
     * from the superclass as SimpleApiResult does.
     */
    public Class<T> tClass;
    public ISimpleCallBack<T> callBack;

    public SimpleApiResultForKotlin(ISimpleCallBack<T> callBack, Class<T> tClass) {
        this.callBack = callBack;
        this.tClass = tClass;
    }

    private final static String DATA = "data";
    private final static String EM = "em";
    private final static String EC = "ec";
    private final static int SUCCESS = 0;
    private final static int SIGN_OUT = 40101;


    @Override
    public CallBack getCallBack() {
        CallBackProxy abstractCallBack = new CallBackProxy<WowoApiResult<String>, String>(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                SimpleApiResultForKotlin.this.callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                if (AppContext.debugMode) {
                    Log4Android.e("HTTP", s);
                }
                boolean delivered = false;
                try {

                    JSONObject object = new JSONObject(s);
                    // A missing or non-numeric ec becomes -1 and ends in onError with em.
                    int ec = object.optInt(EC, -1);
                    String em = object.optString(EM);

                    if (ec == SUCCESS) {
                        String data = object.getString(DATA);

                        T t = JsonUtil.getInstance().fromJson(data, tClass);
                        // The flag is set before the caller's onSuccess, so an exception thrown by
                        // that code is logged instead of being reported again as an error.
                        delivered = true;
                        SimpleApiResultForKotlin.this.callBack.onSuccess(t);

                    } else if (ec == SIGN_OUT) {


                        // Sign-out shows em and posts a SignOutEvent; the supplied callback is not
                        // invoked in this case.
                        Toaster.show(em);
                        NotifyDispatcher.dispatch(new SignOutEvent());

                    } else {
                        SimpleApiResultForKotlin.this.callBack.onError(new ApiException(new UnknownError(), em));
                    }

                } catch (Exception e) {
                    if (delivered) {
                        Log4Android.e("HTTP", e);
                        return;
                    }
                    // Code 1001 is used in every build here.
                    SimpleApiResultForKotlin.this.callBack.onError(new ApiException(e, 1001));

                    if (AppContext.debugMode) {
                        Log4Android.e("Json", e);
                    }

                }
            }
        }) {
        };

        // The override must return a CallBack, so the callback obtained from the proxy is returned
        // instead of the proxy itself.
        return abstractCallBack.getCallBack();
    }
}
