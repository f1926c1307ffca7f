package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;

import unnamed.CacheRequest;
import io.reactivex.Observable;

/** 缓存策略 */
public interface IStrategy {
    /**
     * 指定缓存策略
     *
     * @param cacheKey  缓存的 key
     * @param cacheTime 本地缓存时间
     * @param source    Request 的结果
     * @param type      返回类型
     * @return Observable
     */
    <T> Observable<CacheResult<T>> execute(CacheRequest cacheRequest, String cacheKey, long cacheTime, Observable<T> source, Type type);
}
