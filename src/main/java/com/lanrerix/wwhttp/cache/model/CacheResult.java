package com.lanrerix.wwhttp.cache.model;

/**
 * One answer of a cache strategy: the data, and whether it came from the cache or the server.
 */
public class CacheResult<T> {

    public boolean isFromCache;
    public T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }
}
