/*
 * Runs Runnables on four lazily created fixed-size pools chosen by a type constant. execute builds
 * a pool on first use and submits to it, and getThreadPool exposes three of them. shutDown or
 * shutDownAll stop a pool and clear its field, so the next execute of that type builds a new one.
 * Each pool gets its own thread factory, which names threads and sets their priority by type.
 */
package com.talvetra.wwutil.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorviria.scan.utils.NamedThreadPoolExecutor;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部线程池
 */
public class ThreadUtils {
    private static String TAG = "momo";

    /**
     * Thread counts per pool; each pool is built with the same number for core and maximum size,
     * so its size is fixed.
     */
    private static final int INNER_THREAD_SIZE = 2; // 内部线程池
    private static final int RIGHT_NOW_THREAD_SIZE = 10; // 立即线程池
    private static final int RIGHT_NOW_LOCAL_THREAD_SIZE = 3;
    private static final int MESSAGE_THREAD_SIZE = 1;

    private static NamedThreadPoolExecutor innerPool = null;
    private static NamedThreadPoolExecutor localPool = null;
    private static NamedThreadPoolExecutor rightNowPool = null;
    private static NamedThreadPoolExecutor messagePool = null;

    /**
     * 内部线程池
     */
    public static final int TYPE_INNER = 1;
    /**
     * 立即线程池
     */
    public static final int TYPE_RIGHT_NOW = 2;
    /**
     * 本地线程池
     */
    public static final int TYPE_RIGHT_NOW_LOCAL = 3;
    /**
     * 消息线程池
     */
    public static final int TYPE_MESSAGE = 4;

    /**
     * A type other than the four TYPE_ constants matches no case, so r is never run. Because the
     * method is synchronized on the class, the null check and pool creation cannot race with
     * another execute or a shutdown.
     */
    public synchronized static void execute(int type, Runnable r) {
        switch (type) {
            case TYPE_INNER:
                if (innerPool == null) {
                    // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded,
                    // so extra tasks wait in the queue rather than spawning threads or being
                    // rejected. Keep-alive 0 does not retire core threads.
                    innerPool = new NamedThreadPoolExecutor("inner", INNER_THREAD_SIZE, INNER_THREAD_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),

                            new MomoThreadFactory(type));
                }
                exec(innerPool, r);
                break;
            case TYPE_RIGHT_NOW:
                if (rightNowPool == null) {
                    String pkg = AppContext.getPackageName();
                    // 非主进程只用一半的线程
                    if (TextUtils.equals(pkg,AppContext.getCurrentProcessName())) {
                        rightNowPool = new NamedThreadPoolExecutor("main net", RIGHT_NOW_THREAD_SIZE, RIGHT_NOW_THREAD_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                                new MomoThreadFactory(type));
                    } else {
                        rightNowPool = new NamedThreadPoolExecutor("other net", RIGHT_NOW_THREAD_SIZE / 2, RIGHT_NOW_THREAD_SIZE / 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                                new MomoThreadFactory(type));
                    }
                }
                exec(rightNowPool, r);
                break;
            case TYPE_RIGHT_NOW_LOCAL:
                if (localPool == null) {
                    localPool = new NamedThreadPoolExecutor("local", RIGHT_NOW_LOCAL_THREAD_SIZE, RIGHT_NOW_LOCAL_THREAD_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new MomoThreadFactory(type));
                }
                exec(localPool, r);
                break;
            case TYPE_MESSAGE:
                if (messagePool == null) {
                    messagePool = new NamedThreadPoolExecutor("message", MESSAGE_THREAD_SIZE, MESSAGE_THREAD_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new MomoThreadFactory(type));
                }
                exec(messagePool, r);
                break;
        }
    }

    /**
     * Submission happens before logging, and the log line with pool name, state and task is
     * written only in debug mode.
     */
    private static void exec(NamedThreadPoolExecutor pool, Runnable r) {
        pool.execute(r);
        if (AppContext.debugMode)
            Log4Android.e(TAG, pool.getName() + "----" + pool.toString() + "----" + r.toString());
    }

    private static class MomoThreadFactory implements ThreadFactory {
        /**
         * The counter belongs to one factory, and each pool builds its own factory, so thread
         * numbers restart at #1 in every pool.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);
        private int type;

        public MomoThreadFactory(int type) {
            super();
            this.type = type;
        }

        public Thread newThread(Runnable r) {
            String threadName = "WowoAsyncTask #" + mCount.getAndIncrement();
            Log4Android.e(TAG, "WowoThreadFactory -> newThread : " + threadName);
            Thread thread = new Thread(r, threadName);
            // 根据参数设置线程优先级

            if(type == TYPE_RIGHT_NOW || type == TYPE_RIGHT_NOW_LOCAL)
                thread.setPriority(Thread.MAX_PRIORITY);
            else
                thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }

    }

    /**
     * return ThreadPoolExecutor
     */
    @Nullable
    public static ThreadPoolExecutor getThreadPool(int type) {
        // Returns null for TYPE_MESSAGE, for any unknown type, and for a pool that has not been
        // created yet or was reset.
        ThreadPoolExecutor pool = null;
        switch (type) {
            case TYPE_INNER:
                pool = innerPool;
                break;
            case TYPE_RIGHT_NOW_LOCAL:
                pool = localPool;
                break;
            case TYPE_RIGHT_NOW:
                pool = rightNowPool;
                break;

        }
        return pool;
    }

    /**
     * Stops the inner, right-now and local pools; messagePool is left running.
     */
    public synchronized static void shutDownAll() {
        Log4Android.e(TAG, "execute");
        resetInnerPool();
        resetRightNowPool();
        resetLocalPool();
    }

    /**
     * TYPE_MESSAGE and unknown types match no case, and nothing is stopped.
     */
    public synchronized static void shutDown(int type) {
        switch (type) {
            case TYPE_INNER:
                resetInnerPool();
                break;
            case TYPE_RIGHT_NOW_LOCAL:
                resetLocalPool();
                break;
            case TYPE_RIGHT_NOW:
                resetRightNowPool();
                break;
        }
    }

    private static void resetInnerPool() {
        if (innerPool == null) {
            return;
        }

        try {
            // shutdownNow interrupts running tasks and drops queued ones. The finally block clears
            // the field even if shutdownNow throws, so the next execute of this type creates a
            // fresh pool.
            innerPool.shutdownNow();
        } catch (Exception e) {
        } finally {
            innerPool = null;
        }
    }

    private static void resetRightNowPool() {
        if (rightNowPool == null) {
            return;
        }

        try {
            rightNowPool.shutdownNow();
        } catch (Exception e) {
        } finally {
            rightNowPool = null;
        }
    }

    private static void resetLocalPool() {
        if (localPool == null) {
            return;
        }

        try {
            localPool.shutdownNow();
        } catch (Exception e) {
        } finally {
            localPool = null;
        }
    }

    public static void onAppForeground(){
    }

    public static void onAppBackGround() {
    }

}
