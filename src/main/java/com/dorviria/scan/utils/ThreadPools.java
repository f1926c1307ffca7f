/*
 * Runs tasks on four lazily created, process-wide thread pools, chosen by a type constant. execute
 * builds the pool for a type on first use and hands it the task. shutdown and shutdownAll stop a
 * pool and null its field, so the next execute of that type builds a fresh pool. execute, shutdown
 * and shutdownAll are synchronized on the class, which keeps creation and teardown of the shared
 * static fields from racing. Every pool has equal core and maximum sizes and an unbounded queue,
 * so it keeps a fixed number of threads and queues any extra tasks.
 */
package com.dorviria.scan.utils;

import android.text.TextUtils;

import com.dorviria.scan.app.MAppContext;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public final static int TYPE_INNER = 1;
    public final static int TYPE_NET = 2;
    public final static int TYPE_LOCAL = 3;
    public final static int TYPE_MESSAGE = 4;



    private static String DEFAULT_NAME = "momo";

    private static NamedThreadPoolExecutor innerPool;
    private static NamedThreadPoolExecutor netPool;
    private static NamedThreadPoolExecutor localPool;
    private static NamedThreadPoolExecutor messagePool;
    private static final int INNER_CORE_SIZE = 2;
    private static final int NET_MAX_SIZE = 10;
    private static final int LOCAL_POOL_SIZE = 3;
    private static final int MESSAGE_POOL_SIZE = 1;

    /**
     * A scheduleType other than the four constants matches no case, so the task is not run and
     * nothing is reported.
     */
    synchronized public static void execute(final int scheduleType, Runnable task) {
        switch (scheduleType) {
            case TYPE_INNER:
                if (innerPool == null) {
                    // A keepAlive of 0 only concerns threads beyond the core size, which these
                    // pools never create.
                    innerPool = new NamedThreadPoolExecutor("inner",
                            INNER_CORE_SIZE,
                            INNER_CORE_SIZE,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new PoolThreadFactory(scheduleType));
                }
                executeOn(innerPool, task);
                break;
            case TYPE_NET:
                if (netPool == null) {
                    // The net pool gets 10 threads in the process whose name equals the package
                    // name. In any other process it gets 10 / 2 = 5 threads.
                    if (TextUtils.equals(MAppContext.getPackageName(), MAppContext.getCurrentProcessName())) {
                        netPool = new NamedThreadPoolExecutor("main net",
                                NET_MAX_SIZE,
                                NET_MAX_SIZE,
                                0L,
                                TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(),
                                new PoolThreadFactory(scheduleType));
                    } else {
                        netPool = new NamedThreadPoolExecutor("other net",
                                NET_MAX_SIZE / 2,
                                NET_MAX_SIZE / 2,
                                0L,
                                TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(),
                                new PoolThreadFactory(scheduleType));
                    }
                }
                executeOn(netPool, task);
                break;
            case TYPE_LOCAL:
                if (localPool == null) {
                    localPool = new NamedThreadPoolExecutor("local",
                            LOCAL_POOL_SIZE,
                            LOCAL_POOL_SIZE,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new PoolThreadFactory(scheduleType));
                }
                executeOn(localPool, task);
                break;
            case TYPE_MESSAGE:
                if (messagePool == null) {
                    messagePool = new NamedThreadPoolExecutor("message",
                            MESSAGE_POOL_SIZE,
                            MESSAGE_POOL_SIZE,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new PoolThreadFactory(scheduleType));
                }
                executeOn(messagePool, task);
                break;
        }
    }

    private static void executeOn(NamedThreadPoolExecutor poolExecutor, Runnable task) {
        poolExecutor.execute(task);
    }

    /**
     * Returns the current pool without creating it. The result is null before the first execute of
     * that type, after a shutdown, and for any type not listed here.
     */
    public static ThreadPoolExecutor getPool(int type) {
        switch (type) {
            case TYPE_INNER:
                return innerPool;
            case TYPE_NET:
                return netPool;
            case TYPE_LOCAL:
                return localPool;
        }
        return null;
    }

    public static void warmUp() {

    }

    public static void release() {
    }

    /**
     * Order does not matter here, since each step touches only its own pool field.
     */
    synchronized public static void shutdownAll() {
        shutdownInner();
        shutdownNet();
        shutdownLocal();
        shutdownMessage();
    }

    synchronized public static void shutdown(int type) {
        switch (type) {
            case TYPE_INNER:
                shutdownInner();
                break;
            case TYPE_NET:
                shutdownNet();
                break;
            case TYPE_LOCAL:
                shutdownLocal();
                break;
            case TYPE_MESSAGE:
                shutdownMessage();
                break;
        }
    }

    /**
     * shutdown stops new tasks, then shutdownNow interrupts running ones and drops queued ones,
     * whose returned list is ignored. Any exception is swallowed and the field is cleared in
     * finally, so a later execute always builds a new pool.
     */
    private static void shutdownInner() {
        if (innerPool != null) {
            try {
                innerPool.shutdown();
                innerPool.shutdownNow();
            } catch (Exception e) {
            } finally {
                innerPool = null;
            }
        }
    }

    private static void shutdownNet() {
        if (netPool != null) {
            try {
                netPool.shutdown();
                netPool.shutdownNow();
            } catch (Exception e) {
            } finally {
                netPool = null;
            }
        }
    }

    private static void shutdownLocal() {
        if (localPool != null) {
            try {
                localPool.shutdown();
                localPool.shutdownNow();
            } catch (Exception e) {
            } finally {
                localPool = null;
            }
        }
    }

    private static void shutdownMessage() {
        if (messagePool != null) {
            try {
                messagePool.shutdown();
                messagePool.shutdownNow();
            } catch (Exception e) {
            } finally {
                messagePool = null;
            }
        }
    }

    /**
     * Names threads "MomoAsyncTask #n", with n counting from 1 in each factory, so threads in
     * different pools can share a name. Net and local threads get maximum priority, and inner and
     * message threads get minimum priority.
     */
    private static class PoolThreadFactory
            implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private int poolType;

        public PoolThreadFactory(int poolType) {
            this.poolType = poolType;
        }

        @Override
        public Thread newThread(Runnable r) {
            String threadName = "MomoAsyncTask #" + this.threadNumber.getAndIncrement();
            Thread thread = new Thread(r, threadName);
            if (poolType == TYPE_NET || poolType == TYPE_LOCAL) {
                thread.setPriority(Thread.MAX_PRIORITY);
            } else {
                thread.setPriority(Thread.MIN_PRIORITY);
            }
            return thread;
        }
    }

}
