package com.lanrerix.wwhttp.bridge;

import com.lanrerix.wwhttp.callback.CallBack;

/**
 * Anything a request can execute with: it supplies the callback that receives the raw reply.
 */
public interface ICallBack {

    CallBack getCallBack();
}
