/*
 * Tries the remote source first and falls back to the cache only when the remote emits nothing,
 * keeping just one result.
 */
package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;
import java.util.Arrays;

import unnamed.CacheRequest;
import io.reactivex.Observable;

/**
 * @desc remote->cache
 */

public final class FirstRemoteStrategy extends BaseStrategy {
    @Override
    public <T> Observable<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, Observable<T> source, Type type) {
        Observable<CacheResult<T>> fromCache = loadCache(cacheRequest, type, cacheKey, cacheTime, true);
        Observable<CacheResult<T>> fromRemote = loadRemote(cacheRequest, cacheKey, source, false);
        // If remote emits, take(1) ends the stream before the cache is subscribed; if remote
        // fails, concatDelayError still runs the cache, and a cached value wins.
        return Observable.concatDelayError(Arrays.asList(fromRemote, fromCache))
                .take(1L);
    }
}
