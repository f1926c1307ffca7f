package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;
import java.util.Arrays;

import unnamed.CacheRequest;
import unnamed.ReactiveSource;

/**
 * @desc remote->cache
 */

public final class FirstRemoteStrategy extends BaseStrategy {
    @Override
    public <T> ReactiveSource<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, ReactiveSource<T> source, Type type) {
        ReactiveSource<CacheResult<T>> fromCache = loadCache(cacheRequest, type, cacheKey, cacheTime, true);
        ReactiveSource<CacheResult<T>> fromRemote = loadRemote(cacheRequest, cacheKey, source, false);
        // Remote runs first and take(1) keeps its first item, so the cache is never read then;
        // concatDelayError lets the cache still answer when remote fails.
        return ReactiveSource.concatDelayError(Arrays.asList(fromRemote, fromCache))
                .take(1L);
    }
}
