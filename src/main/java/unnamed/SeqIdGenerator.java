package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out increasing ids, one sequence for the whole app.
 */
public class SeqIdGenerator {
    public static final SeqIdGenerator instance = new SeqIdGenerator();

    private final AtomicInteger next = new AtomicInteger(1);

    public int nextSeqId() {
        return next.getAndIncrement();
    }
}
