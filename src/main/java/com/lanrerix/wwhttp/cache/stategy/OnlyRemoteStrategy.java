/*
 * Always goes to the remote source through loadRemote; cacheTime and type are not passed on, so no
 * cached value is read here.
 */
package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;

import unnamed.CacheRequest;
import io.reactivex.Observable;

/**
 *@desc  remote
 */

public final class OnlyRemoteStrategy extends BaseStrategy{
    @Override
    public <T> Observable<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, Observable<T> source, Type type) {
        return loadRemote(cacheRequest, cacheKey, source, false);
    }
}
