package com.talvetra.framework.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for several pieces of work: expectKeys names them, markDone reports one finished, and the
 * listener fires once all that were expected are done.
 */
public class WaitNotifier {

    private final FireListener listener;
    private final Set<String> pending = new HashSet<>();

    public WaitNotifier(FireListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new wait for these keys, dropping what an earlier wait still expected.
     */
    public synchronized void expectKeys(String... keys) {
        pending.clear();
        for (String key : keys) {
            pending.add(key);
        }
    }

    public void markDone(String key) {
        boolean fire;
        synchronized (this) {
            fire = pending.remove(key) && pending.isEmpty();
        }
        if (fire && listener != null) {
            listener.onFire();
        }
    }

    public interface FireListener {
        void onFire();
    }
}
