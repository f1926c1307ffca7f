/*
 * Calls a listener once, after every key named in the latest expectKeys call has been passed to
 * markDone. expectKeys starts a new round: it bumps a generation number that makeKey appends to
 * each key, clears the completed flag and empties the pending map. Both methods are synchronized
 * on the tracker, so rounds and marks do not interleave.
 */
package com.talvetra.framework.utils;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 需要等待其他任务完成才执行某件事情时使用
 */

public class CompletionTracker {

    /**
     * 防止 expectKeys 执行之后，还有上次没有执行完成的线程调用了 markDone 造成的错乱
     */
    private int generation = 0;
    private boolean completed = false;
    /**
     * The listener is held weakly, so the tracker does not keep it alive; if it has been
     * collected, completion passes silently.
     */
    private final WeakReference<OnCompleteListener> listener;

    private final HashMap<String, Boolean> pendingKeys = new HashMap<String, Boolean>();

    public CompletionTracker(OnCompleteListener listener) {
        this.listener = new WeakReference<>(listener);
    }


    synchronized public void expectKeys(String... keys) {
        generation++;
        completed = false;
        pendingKeys.clear();
        if (keys == null) {
            return;
        }

        for (String key : keys) {
            pendingKeys.put(makeKey(key), false);
        }
    }


    /**
     * 标记某个任务完成，所有任务都完成后回调
     */
    synchronized public void markDone(String key) {
        // Keys are stored as key + "_" + generation, so in round 2 markDone("a") looks for "a_2".
        // A key that was never expected is not added.
        if (pendingKeys.containsKey(makeKey(key))) {
            pendingKeys.put(makeKey(key), true);
        }

        // Completion fires on the first markDone after which no entry is still false, and the
        // completed flag stops any repeat until the next expectKeys. With null or no expected
        // keys, the map is empty, so the first markDone of any key fires it.
        if (pendingKeys.containsValue(false) || completed) {
            return;
        }
        completed = true;

        OnCompleteListener completeListener = listener.get();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    @NonNull
    private String makeKey(String key) {
        return key + "_" + generation;
    }


    public interface OnCompleteListener {
        void onComplete();
    }
}
