package com.talvetra.wwutil.objectpool;

/**
 * The pool an ObjectPoolWorker serves; the worker keeps its objects.
 */
public class ObjectPool<T extends Poolable> {
}
