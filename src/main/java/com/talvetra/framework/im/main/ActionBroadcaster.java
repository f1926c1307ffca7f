/*
 * Routes named actions with Bundle payloads through the application's message dispatcher and
 * always delivers them on the main thread. Callers register a callback under a key. The callback
 * is wrapped in a receiver that holds it only weakly. The key map tracks that wrapper, so the same
 * key can later replace or unregister it.
 */
package com.talvetra.framework.im.main;

import android.os.Bundle;

import com.talvetra.framework.AppContext;
import com.talvetra.framework.WowoUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MessageReceiver;

public class ActionBroadcaster {
    /**
     * Holds each wrapper strongly until its key is unregistered or reused. Keys are held strongly
     * too, so each register needs a matching unregister before either is released.
     */
    private static final Map<Object, WeakActionListener> listeners = new ConcurrentHashMap<>();

    public static void broadcast(final Bundle bundle, final String action) {
        // Posting to the main handler makes dispatch run on the main thread whatever thread calls
        // broadcast. It runs after the main-thread work already queued.
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WowoUtils.getWowoApplication().getMessageDispatcher().dispatch(bundle, action);
            }
        });
    }

    public static MessageReceiver register(Object key, ActionCallback callback, int id, String... action) {
        WeakActionListener weakActionListener = new WeakActionListener(callback, id, action);
        // Registering again under the same key replaces the map entry and unregisters the earlier
        // listener from the dispatcher.
        WeakActionListener previous = listeners.put(key, weakActionListener);
        if (previous != null)
            WowoUtils.getWowoApplication().getMessageDispatcher().unregister(previous);

        WowoUtils.getWowoApplication().getMessageDispatcher().register(weakActionListener);

        return weakActionListener;
    }

    public static void unregister(Object key) {
        WeakActionListener listener = listeners.get(key);
        listeners.remove(key);

        if (listener != null)
            WowoUtils.getWowoApplication().getMessageDispatcher().unregister(listener);
    }

    public static abstract interface ActionCallback {
        public abstract boolean onAction(Bundle bundle, String action);
    }

    static class WeakActionListener extends MessageReceiver {
        /**
         * Weak so that a registration does not keep the callback alive. Once the callback is
         * collected, the receiver stays registered with the dispatcher but answers false to every
         * action.
         */
        private WeakReference<ActionCallback> listenerRef;

        public WeakActionListener(ActionCallback listener, int id, String... action) {
            super(id, action);

            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onReceive(Bundle bundle, String action) {
            if (this.listenerRef != null) {
                ActionCallback callback = this.listenerRef.get();
                if (callback != null)
                    return callback.onAction(bundle, action);
            }
            return false;
        }
    }
}
