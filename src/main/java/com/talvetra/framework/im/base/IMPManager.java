/*
 * Connects the app to XService and passes messages to it. bindService binds with a ServiceStub
 * callback, which takes the in-process service from its LocalBinder, marks it bound and starts two
 * MessageThreads, while a disconnect stops them. Each MessageThread blocks on its own queue, hands
 * each taken message to xService.sendMessage, and reports a failure when no service is attached or
 * the call throws. Starting and stopping threads is synchronized on the manager. The queues
 * outlive the threads, so a restart keeps messages that are still pending.
 */
package com.talvetra.framework.im.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.im.main.XService;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.mdlog.MDLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;


public class IMPManager {

    private Context appContext;

    private XService xService;
    private ServiceConnection serviceConnection;
    private volatile boolean connected;

    private HandlerThread handlerThread;

    private boolean ready = false;

    /**
     * Created once per manager and handed to each new MessageThread, so messages queued while the
     * threads are stopped are drained after startThreads.
     */
    private BlockingQueue<BaseMessage> sendQueue = new LinkedBlockingQueue<BaseMessage>();
    private BlockingQueue<BaseMessage> recvQueue = new LinkedBlockingQueue<BaseMessage>();

    private MessageThread sendThread = null;
    private MessageThread recvThread = null;

    private boolean channelsStarted = false;

    private Lock lock;
    /**
     * Signalled by onServiceConnected once xService is attached.
     */
    private Condition connectedCondition;

    /**
     * Set true only when a LocalBinder arrives, and cleared on unbind or disconnect. bindService
     * reads it to unbind an earlier connection first.
     */
    private volatile boolean serviceBound;

    public IMPManager(Context context) {
        serviceConnection = new ServiceStub();
        // Keeps the application context rather than the one passed in, so the manager does not
        // hold a shorter-lived context.
        appContext = context.getApplicationContext();
        lock = new ReentrantLock();
        connectedCondition = lock.newCondition();
        serviceBound = false;
        ready = false;
    }


    public void onMessage(BaseMessage m){

    }

    /**
     * Forwards the packet to xService.sendPacket and silently drops it while no service is
     * attached.
     */
    public void registerListener(Packet sendable){
        if(xService != null){
            xService.sendPacket(sendable);
        }
    }

    /**
     * Passes command to xService.setState; it is ignored while no service is attached.
     */
    public void sendCommand(int command ){
        if (xService != null) {
            xService.setState(command);
        }
    }

    /**
     * Sets deliveryStatus to 3, a value beyond STATUS_SENDING (0) and STATUS_SENT (1). It then
     * dispatches the status action with an empty bundle, so listeners learn that a status changed
     * but not which message it belongs to.
     */
    private void processMessageFailed(final BaseMessage message) {
        MDLog.d("wowo_im_IMPManager", "ImjManager processMessageFailed message (%s)", (message == null ? null : message.content));
        message.deliveryStatus = 3;

        Bundle bundle = new Bundle();
        WowoUtils.getWowoApplication().getMessageDispatcher().dispatch(bundle, "actions.message.status");
    }


    @SuppressLint("NewThread")
    public synchronized void bindService() {
        // Threads start before binding, so any message taken before ServiceStub sets xService is
        // reported failed rather than held.
        startThreads();


        // Drops an earlier connection so the same ServiceStub is not registered twice. Errors from
        // unbinding, such as an unregistered connection, are ignored.
        if (serviceBound) {
            try {
                appContext.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
        boolean binded = false;
        try {
            binded = appContext.bindService(new Intent(appContext, XService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        // bindService returns false when the service cannot be bound. The retry below runs only
        // when the component's enabled state is neither ENABLED nor DEFAULT, so a failure with the
        // component enabled is not retried.
        if (!binded) {


            ComponentName componentName = new ComponentName(WowoUtils.getAppContext(), XService.class);

            PackageManager pm = WowoUtils.getAppContext().getPackageManager();

            int state = pm.getComponentEnabledSetting(componentName);
            // re-enable the service component if it was disabled, then retry binding
            if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {

                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                state = pm.getComponentEnabledSetting(componentName);


                // The retry adds BIND_IMPORTANT, and its result is not checked. Success shows up
                // only through onServiceConnected.
                appContext.bindService(new Intent(appContext, XService.class), serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);

            }

        }
    }

    /**
     * serviceBound is cleared even if unbinding throws; xService keeps its last reference.
     */
    public synchronized void unbindService() {
        if (serviceConnection != null) {
            try {
                appContext.unbindService(serviceConnection);
            } catch (Exception ex) {
                MDLog.printErrStackTrace("wowo_im_IMPManager", ex);
            }

            serviceBound = false;
        }
    }

    @SuppressLint("NewThread")
    public synchronized void startThreads() {

        // Repeated calls do nothing while channelsStarted is set, so both bindService and
        // onServiceConnected can call this.
        if (channelsStarted) {
            return;
        }
        // Clears any threads left over so that at most one thread serves each queue.
        stopThreads();

        channelsStarted = true;

        sendThread = new MessageThread(sendQueue);
        sendThread.start();

        recvThread = new MessageThread(recvQueue);
        recvThread.start();
    }

    public synchronized void stopThreads() {
        channelsStarted = false;

        stopThread(sendThread);
        stopThread(recvThread);

        sendThread = null;
        recvThread = null;
    }

    /**
     * An in-flight message is reported failed first. The interrupt wakes a thread blocked in
     * queue.take(). Its loop catches the InterruptedException, passes the still-null
     * currentMessage to dispatchMessage, which ignores it, and then exits because running is
     * false.
     */
    private void stopThread(MessageThread messageThread) {
        if (messageThread == null) {
            return;
        }

        BaseMessage m = messageThread.getCurrentMessage();
        if (m != null) {
            processMessageFailed(m);
        }

        messageThread.setRunning(false);
        try {
            messageThread.interrupt();
        } catch (Exception ex) {
            MDLog.printErrStackTrace("wowo_im_IMPManager", ex);
        } finally {
            messageThread.setRunning(false);
        }
    }

    /**
     * False until the service is attached; after that it reflects xService.getOnline().
     */
    public boolean isServiceReady() {
        if (xService == null) {
            return false;
        }

        return xService.getOnline();
    }

    /**
     * Ignored while no service is attached.
     */
    public void setServiceFlag(boolean flag) {
        if (xService != null) {
            xService.setOnline(flag);
        }
    }

    /**
     * Drains one queue for as long as running is true, holding the message being dispatched in
     * currentMessage so stopThread can report it failed.
     */
    protected class MessageThread extends Thread {
        private volatile boolean running;
        private BlockingQueue<BaseMessage> queue = null;
        private Lock lock;
        private Condition condition;
        private BaseMessage currentMessage;

        public MessageThread(BlockingQueue<BaseMessage> queue) {
            this.running = true;
            // A null queue is rejected with a RuntimeException that wraps a NullPointerException.
            if (queue == null) {
                throw new RuntimeException(new NullPointerException("queue is null， channel can't to start."));
            }
            lock = new ReentrantLock();
            condition = lock.newCondition();
            this.queue = queue;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public BaseMessage getCurrentMessage() {
            return currentMessage;
        }

        public void run() {
            while (running) {
                try {

                    currentMessage = queue.take();

                    // LinkedBlockingQueue rejects null elements, so take() never returns null
                    // here.
                    if (null == currentMessage) {
                        continue;
                    }

                    MDLog.d("wowo_im_IMPManager", "ImjManager channel take message (%s) ", (currentMessage == null ? null : currentMessage.content));

                } catch (InterruptedException intex) {
                    MDLog.printErrStackTrace("wowo_im_IMPManager", intex);
                }
                // Also runs after an interrupt. currentMessage is then still null from the
                // previous pass, and dispatchMessage returns at once for null.
                dispatchMessage(currentMessage);
                currentMessage = null;
            }
        }

        /**
         * Succeeds only when xService is set and sendMessage returns without throwing. Any other
         * outcome reports the message failed, and it is not put back on the queue.
         */
        protected void dispatchMessage(BaseMessage m) {
            if (m == null) {
                return;
            }
            boolean success = false;
            try {

                if (xService != null) {
                    xService.sendMessage(m);

                    success = true;
                }
            } catch (RemoteException remoteEx) {
                MDLog.printErrStackTrace("wowo_im_IMPManager", remoteEx);

            } catch (Throwable ex) {
                MDLog.printErrStackTrace("wowo_im_IMPManager", ex);
            }

            MDLog.d("wowo_im_IMPManager", "ImjManager channel dispatchMessageToXService message (%s) %b", (m == null ? null : m.content), success);


            if (!success) {
                processMessageFailed(m);
            }
        }
    }

    /**
     * Receives bind results. A connect attaches the service and starts the threads; a disconnect
     * clears the flags and stops the threads.
     */
    private class ServiceStub implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            MDLog.d("wowo_im_IMPManager", "onServiceConnected");
            if (service == null) {
                return;
            }
            // Only an in-process XService.LocalBinder is accepted; any other binder leaves
            // xService unchanged.
            if (!(service instanceof XService.LocalBinder)) {
                return;
            }
            XService.LocalBinder localBinder = (XService.LocalBinder) service;
            xService = localBinder.getService();
            if (service == null) {
                return;
            }
            serviceBound = true;
            // Condition.signal requires the lock to be held, so it is taken around the call; at
            // most one waiter is woken.
            lock.lock();
            try {
                connectedCondition.signal();
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im_IMPManager", e);
            } finally {
                lock.unlock();
            }
            // Starts the threads if bindService has not already done so; otherwise this does
            // nothing.
            startThreads();

        }

        /**
         * Stopping the threads reports any in-flight message failed. Other messages stay queued
         * until a later connect restarts the threads, and xService is left set.
         */
        public void onServiceDisconnected(ComponentName name) {
            MDLog.d("wowo_im_IMPManager", "onServiceDisconnected");

            serviceBound = false;
            connected = false;
            stopThreads();
        }
    }


}
