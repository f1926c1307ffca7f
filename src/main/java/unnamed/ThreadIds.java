package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the worker threads of the video engine, so each thread name is unique.
 */
public class ThreadIds {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static int next() {
        return COUNTER.incrementAndGet();
    }

    public static int nextId() {
        return next();
    }
}
