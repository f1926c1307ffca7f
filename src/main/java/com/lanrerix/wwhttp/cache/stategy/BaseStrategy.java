package com.lanrerix.wwhttp.cache.stategy;

import com.lanrerix.wwhttp.cache.model.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import unnamed.CacheRequest;

/**
 * What the strategies combine: reading a key from the cache, and taking the server's answer while
 * saving it under the key. With needEmpty a failure ends the source empty instead of in error.
 */
public abstract class BaseStrategy implements IStrategy {

    /**
     * Raw, so that callers chaining on it (loadCache(...).switchIfEmpty(...)) get the element type
     * of their own execute.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    Observable loadCache(CacheRequest cacheRequest, Type type, String key, long time, boolean needEmpty) {
        Observable<CacheResult<Object>> observable = cacheRequest.load(type, key, time)
                .map(new Function<Object, CacheResult<Object>>() {
                    @Override
                    public CacheResult<Object> apply(Object t) {
                        return new CacheResult<Object>(true, t);
                    }
                });
        if (needEmpty) {
            observable = observable.onErrorResumeNext(Observable.<CacheResult<Object>>empty());
        }
        return observable;
    }

    <T> Observable<CacheResult<T>> loadRemote(final CacheRequest cacheRequest, final String key, Observable<T> source, boolean needEmpty) {
        Observable<CacheResult<T>> observable = source.flatMap(new Function<T, ObservableSource<CacheResult<T>>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(final T t) {
                cacheRequest.save(key, t);
                return Observable.just(new CacheResult<T>(false, t));
            }
        });
        if (needEmpty) {
            observable = observable.onErrorResumeNext(Observable.<CacheResult<T>>empty());
        }
        return observable;
    }
}
