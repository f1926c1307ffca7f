/*
 * Answers from the local cache only; the remote source passed in is never handed to loadCache, so
 * no request is made.
 */
package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;

import unnamed.CacheRequest;
import io.reactivex.Observable;

/**
 * @desc cache
 */

public final class OnlyCacheStrategy extends BaseStrategy{
    @Override
    public <T> Observable<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, Observable<T> source, Type type) {
        // cacheTime is passed on, but the final flag is false here, unlike the true used by the
        // cache-first strategies.
        return loadCache(cacheRequest, type, cacheKey, cacheTime, false);
    }
}
