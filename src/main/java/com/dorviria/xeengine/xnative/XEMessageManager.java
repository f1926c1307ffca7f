/*
 * Process-wide singleton that links Java listeners to native messaging. receive forwards a string
 * to native code, and the static dispatch hands a message to every listener in the list. The first
 * addListener call triggers nativeRegister once, tracked by a static flag. Listeners live in a
 * static, lazily created list that holds each listener only once.
 */
package com.dorviria.xeengine.xnative;

import java.util.ArrayList;
import java.util.List;

public class XEMessageManager {

    private static XEMessageManager instance;

    private static boolean registered = false;

    private XEMessageManager() {
    }

    public static XEMessageManager getInstance() {
        if (XEMessageManager.instance == null) {
            synchronized (XEMessageManager.class) {
                if (XEMessageManager.instance == null) {
                    XEMessageManager.instance = new XEMessageManager();
                }
            }
        }
        return XEMessageManager.instance;
    }

    public void receive(String message) {
        nativeReceived(message);
    }

    public void addListener(MessageListener listener) {
        if (!registered) {
            nativeRegister();
            registered = true;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    private static List<MessageListener> listeners;

    public static void dispatch(String message) {
        if (listeners != null) {
            // Iterates over a copy, so a listener can add or remove listeners during onMessage
            // without disturbing this loop.
            for (MessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessage(message);
            }
        }
    }

    private static native void nativeReceived(String message);

    private static native void nativeRegister();

}
