package com.talvetra.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A broadcast receiver that registers itself with its context for the actions it is given.
 * Subclasses handle a broadcast in handleReceive; a ReceiveListener can be told as well.
 */
public class BaseReceiver extends BroadcastReceiver {

    protected Context context;
    private ReceiveListener receiveListener;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    /**
     * Registers this receiver with the context for the actions.
     */
    public void register(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerNotExported(context, this, filter);
    }

    /**
     * Registers receiver with the context for the filter; from Android 13 on, only the app's own
     * broadcasts reach it.
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void addAction(String action) {
        register(action);
    }

    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
        if (receiveListener != null) {
            receiveListener.onReceive(intent);
        }
    }

    public void handleReceive(Context context, Intent intent) {
    }

    public interface ReceiveListener {
        void onReceive(Intent intent);
    }
}
