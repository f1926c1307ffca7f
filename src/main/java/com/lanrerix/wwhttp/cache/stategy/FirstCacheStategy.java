/*
 * Answers from the cache first and only subscribes to the remote source when loadCache completes
 * without emitting anything.
 */
package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;

import unnamed.CacheRequest;
import io.reactivex.Observable;

/**
 * @desc cache->remote
 */

public final class FirstCacheStategy extends BaseStrategy {
    @Override
    public <T> Observable<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, Observable<T> source, Type type) {
        // switchIfEmpty subscribes the remote branch only on an empty completion; an error from
        // the cache branch goes straight to the subscriber instead.
        return loadCache(cacheRequest, type, cacheKey, cacheTime, true)
                .switchIfEmpty(loadRemote(cacheRequest, cacheKey, source, false));
    }
}
