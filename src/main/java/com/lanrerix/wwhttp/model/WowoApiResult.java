package com.lanrerix.wwhttp.model;

import com.lanrerix.wwhttp.bridge.ICallBack;

/**
 * A reply handler that is also the reply model: subclasses hand the request their callback through
 * getCallBack().
 */
public abstract class WowoApiResult<T> extends ApiResult<T> implements ICallBack {
}
