/*
 * Bounded pool of factory-made objects held in an ArrayBlockingQueue whose capacity is the
 * config's maxSize. The constructor pre-fills minIdle objects. addObjects grows the pool up to
 * maxSize, evictIdle releases queued objects idle longer than the timeout while keeping minIdle,
 * and clear releases everything queued. objectCount is tracked apart from the queue size and is
 * changed only inside synchronized methods, while getQueue lets callers take and put objects
 * directly.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 类描述: 对象池管理
 */

public class ObjectPool<T extends PoolableObject> {

    private final BlockingQueue<T> queue;

    private final PoolListener<T> strategy;

    private final ObjectPoolConfig config;

    private final ObjectFactory<T> factory;

    // 池中的对象数量
    private int objectCount;

    public ObjectPool(PoolListener<T> strategy, ObjectPoolConfig config, ObjectFactory<T> factory) throws InterruptedException {

        this.strategy = strategy;
        this.config = config;
        this.factory = factory;

        // put blocks while the queue is full, so minIdle must not exceed maxSize or construction
        // waits here indefinitely.
        queue = new ArrayBlockingQueue<>(config.getMaxSize());
        for (int i = 0; i < config.getMinIdle(); i++) {
            this.queue.put(factory.create());
        }
        this.objectCount = config.getMinIdle();
    }

    public BlockingQueue<T> getQueue() {
        return queue;
    }

    public synchronized int addObjects(int count) {
        int realAdd = count;
        // Clamps to the remaining room, e.g. maxSize 200, objectCount 195 and count 10 give
        // realAdd 5.
        if (objectCount + count > config.getMaxSize()) {
            realAdd = config.getMaxSize() - objectCount;
        }

        try {
            for (int i = 0; i < realAdd; i++) {
                this.queue.put(factory.create());
            }
            objectCount += realAdd;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        return realAdd;
    }

    /**
     * Does not touch the queue: the caller must already have removed element; the factory releases
     * it and the count drops by one.
     */
    public synchronized boolean releaseObject(T element) {
        this.factory.release(element);
        this.objectCount--;
        return true;
    }

    public synchronized int getObjectCount() {
        return objectCount;
    }

    public synchronized void evictIdle() throws InterruptedException {
        int removeCount = objectCount - config.getMinIdle();
        if (removeCount <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        LogUtil.logInfoObject("devlog ObjectPool 闲置对象定期检查");
        // Examines at most objectCount - minIdle objects from the head, e.g. 15 objects with
        // minIdle 10 polls up to five; objects not yet expired go back to the tail.
        while (removeCount-- > 0) {
            T element = queue.poll();
            if (null == element) {
                break;
            }

            // 对象队列中的对象闲置时间大于闲置超时时间
            if (currentTime - element.getTimestamp() > config.getIdleTimeout()) {
                LogUtil.logInfoObject("devlog ObjectPool 对象处于闲置状态，destroy it");
                this.releaseObject(element);
            } else {
                queue.put(element);
            }
        }
    }

    public synchronized int clear() {
        int releaseCount = 0;

        // Keeps releasing queued objects until the count reaches zero or the queue is empty.
        while (objectCount > 0) {
            T element = queue.poll();
            if (element != null) {
                this.releaseObject(element);
                ++releaseCount;
            } else {
                break;
            }
        }
        return releaseCount;
    }

}
