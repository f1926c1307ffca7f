package com.talvetra.wwutil.objectpool;

import com.talvetra.wwutil.log.Log4Android;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 管理池中对象的创建、销毁以及闲置对象的回收
 */
public class ObjectPoolWorker<T extends Poolable> {

    private final ObjectPool<T> pool;
    private final PoolConfig config;
    private final BlockingQueue<T> objectQueue;
    private final ObjectFactory<T> objectFactory;
    private int totalCount;

    public ObjectPoolWorker(ObjectPool<T> pool, PoolConfig config, ObjectFactory<T> objectFactory) throws InterruptedException {
        this.pool = pool;
        this.config = config;
        this.objectFactory = objectFactory;
        // The queue capacity is maxSize. If minSize exceeded maxSize, put would block forever
        // here, since nothing else drains the queue yet.
        objectQueue = new ArrayBlockingQueue<T>(config.getMaxSize());

        for (int i = 0; i < config.getMinSize(); i++) {
            objectQueue.put(objectFactory.create());
        }
        totalCount = config.getMinSize();
    }

    public BlockingQueue<T> getObjectQueue() {
        return objectQueue;
    }

    /**
     * add delta poolable objects into the pool, limited by maxSize.
     * 
     * @return the number of objects actually added
     */
    public synchronized int increaseObjects(int delta) {

        // check totalCount plus delta
        if (totalCount + delta > config.getMaxSize()) {
            // Clamps delta so totalCount never exceeds maxSize. For example, with max 10, total 8
            // and delta 5, only 2 objects are created and 2 is returned.
            delta = config.getMaxSize() - totalCount;
        }

        try {
            // do create add
            for (int i = 0; i < delta; i++) {
                objectQueue.put(objectFactory.create());
            }
            totalCount += delta;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return delta;
    }

    /**
     * destroy the object retrieved from pool
     * 
     * @return always true
     */
    public synchronized boolean decreaseObject(T obj) {

        objectFactory.destroy(obj);
        // This does not touch the queue. The caller must already have taken obj out of it.
        -- totalCount;
        
        return true;
    }

    /**
     * get current scale of this pool
     */
    public synchronized int getTotalCount() {
        return totalCount;
    }

    /**
     * destroy idle objects beyond minSize whose idle time exceeds
     * maxIdleMilliseconds
     */
    public synchronized void scavenge() throws InterruptedException {
        // At most totalCount - minSize objects are examined. Objects on loan are not in the queue,
        // so poll may return null and end the loop early.
        int delta = totalCount - config.getMinSize();
        /*
         * redundant objects in pool, back to minSize
         */
        if (delta > 0) {
            int destoryCount = 0;
            long now = System.currentTimeMillis();
            Log4Android.i("jdoe ObjectPool 闲置对象定期检查");
            while (delta-- > 0) {
                // get an object from pool, non-blocking
                T obj = objectQueue.poll();

                if (obj != null) {
                    // Ok, we got a poolable object
                    // check if it's idle timeout
                    if (now - obj.getLastAccessTs() > config.getMaxIdleMilliseconds()) {
                        Log4Android.i("jdoe ObjectPool 对象处于闲置状态，destroy it");
                        decreaseObject(obj);
                        destoryCount++;

                    } else {
                        // An object that is not idle goes back to the tail of the queue.
                        objectQueue.put(obj);
                    }
                } else {
                    /*
                     * Ok, the pool is exhausted
                     */
                    break;
                }
            }
        }
    }

    /**
     * reset the number of objects in the pool to 0.
     */
    public synchronized int shutdown() {

        int destoryCount = 0;
        // Polls without blocking and destroys every object currently in the queue. It stops once
        // the queue is empty, so objects still on loan are not waited for.
        while (totalCount > 0) {
            // get an object from pool, non-blocking
            T obj = objectQueue.poll();

            if (obj != null) {
                decreaseObject(obj);
                destoryCount++;
            } else {
                break;
            }
        }
        return destoryCount;
    }
}
