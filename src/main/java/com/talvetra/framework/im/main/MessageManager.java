/*
 * Connects app code to the app's message dispatcher. postMessage moves dispatch onto the main
 * thread, and register and unregister keep at most one receiver per tag in a concurrent map.
 * Receivers hold their subscribers weakly, so a subscriber that nothing else references stops
 * receiving and its receiver returns false.
 */
package com.talvetra.framework.im.main;

import android.os.Bundle;

import com.talvetra.framework.Framework;
import com.talvetra.framework.WowoKit;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageManager {
    /**
     * Keyed by a tag chosen by the caller. ConcurrentHashMap does not accept a null tag.
     */
    private static final Map<Object, MessageReceiver> receiverMap = new ConcurrentHashMap<Object, MessageManager.MessageReceiver>();

    public static void postMessage(final Bundle bundle, final String action) {
        // The Runnable captures the same Bundle, so changes made to it after posting are visible
        // when it is dispatched.
        Framework.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WowoKit.getApp().getMessageDispatcher().dispatch(bundle, action);
            }
        });
    }

    public static unnamed.MessageReceiver registerMessageReceiver(Object tag,
            MessageSubscriber receiver, int priority, String... actions) {
        MessageReceiver messageReceiver = new MessageReceiver(receiver, priority, actions);
        // Reusing a tag replaces the map entry and unregisters the earlier receiver.
        MessageReceiver previous = receiverMap.put(tag, messageReceiver);
        if (previous != null) {
            WowoKit.getApp().getMessageDispatcher().unregister(previous);
        }
        WowoKit.getApp().getMessageDispatcher().register(messageReceiver);
        return messageReceiver;
    }

    /**
     * Does nothing for an unknown tag.
     */
    public static void unregisterMessageReceiver(Object tag) {
        MessageReceiver priv = receiverMap.get(tag);
        receiverMap.remove(tag);
        if (priv != null) {
            WowoKit.getApp().getMessageDispatcher().unregister(priv);
        }
    }

    static class MessageReceiver extends unnamed.MessageReceiver {
        /**
         * The caller must keep a strong reference to the subscriber; otherwise delivery silently
         * stops once it is collected.
         */
        private WeakReference<MessageSubscriber> reference;

        public MessageReceiver(MessageSubscriber subscriber, int priority, String... actions) {
            super(priority, actions);
            reference = new WeakReference<MessageSubscriber>(subscriber);
        }

        @Override
        public boolean onReceive(Bundle bundle, String action) {
            if (null != reference) {
                MessageSubscriber sub = reference.get();
                if (null != sub) {
                    return sub.onMessageReceive(bundle, action);
                }
            }
            return false;
        }

    }

    /**
     * The boolean returned is passed back to the dispatcher as the result of onReceive.
     */
    public interface MessageSubscriber {
        public abstract boolean onMessageReceive(Bundle bundle, String action);
    }
}
