/*
 * Keeps the message, notify, assist and story versions in step with the server. Every version the
 * server sends back in an ack is stored in memory and in ObjectBox. When the ack reports no
 * remainder, a finish packet is sent. Each round arms a 15 s timer: the first three timeouts
 * resend, and the fourth stops resending. Requests go out only while the network monitor is set
 * and reports a batch number above zero.
 */
package com.talvetra.framework.im.sync;

import android.text.TextUtils;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.packet.SyncFinisPacket;
import com.talvetra.framework.im.packet.SyncPacket;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.im.protos.AckCommand;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.PshCommand;
import com.lanrerix.im.protos.RespCommand;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.TimeEvent;
import unnamed.EventPublisher;
import unnamed.IdGenerator;

/**
 * Pulls server updates by the four lv values. run() loads them, sends requests until no remainder
 * is reported, then waits for pushes. lock guards the flags shared with receiveACK, receivePUSH, destory and
 * the timeout task.
 */
public class Synchronizer implements Runnable {
    private final Lock lock = new ReentrantLock();
    /**
     * ackReady wakes syncLoop when an ack, a timeout or destory ends a round; workReady wakes
     * waitForWork on a push or on destory.
     */
    private final Condition ackReady = lock.newCondition();
    private final Condition workReady = lock.newCondition();
    //消息的版本号
    private long messageLv = 0;
    //通知的版本号
    private long notifyLv = 0;
    //AssitLV 版本号
    private long assistLv = 0;
    //动态的版本号
    private long storyLv = 0;

    /**
     * Set by receivePUSH and consumed by waitForWork, which starts another syncLoop.
     */
    private boolean pushPending = false;
    private SyncProperties properties = null;
    private SyncNetWorkMonitor pendingQueue = null;
    private AbsConnection sender = null;
    private TimerTask timeoutTask = null;
    private Timer timer = new Timer();
    /**
     * Set before each request and cleared by receiveACK before it takes the lock.
     */
    private boolean awaitingAck = false;
    /**
     * True while syncLoop is blocked on the current round. An ack, destory or one of the first
     * three timeouts clears it.
     */
    private boolean waitingSync = false;
    /**
     * Decides whether syncLoop runs another round; set from the ack's remainder flag or by a
     * timeout.
     */
    private boolean hasRemain = false;
    private boolean destroyed = false;
    /**
     * Counts timeouts in the current round. It is reset by an ack, by destory and when syncLoop
     * returns.
     */
    private int retryCount = 0;


    /**
     * The connection sends the packets and receives error reports; the properties feed
     * syncLocalJson and are saved by destory.
     */
    public Synchronizer(AbsConnection sender, SyncProperties properties) {
        this.sender = sender;
        this.properties = properties;
        String tid = IdGenerator.randomString(5);
        if (TextUtils.isEmpty(tid))
            tid = android.os.Process.myTid() + "";
    }

    /**
     * Any exception from these steps goes to sender.onError and ends the thread. waitForWork
     * returns only after destory.
     */
    @Override
    public void run() {
        MDLog.i("wowo_im", "Synchronizer launched");
        try {
            loadLocalLv();
            syncLocalJson();

            syncLoop();
            waitForWork();
        } catch (Exception e) {
            this.sender.onError("Synchronizer error", e);
        }
    }

    /**
     * Reads from the same ObjectBox store that saveLv writes, so a restart resumes from the last
     * acked versions.
     */
    private void loadLocalLv() {
        this.messageLv = ObjectBoxUtils.getMessageLV();
        this.notifyLv = ObjectBoxUtils.getNotifyLV();
        this.assistLv = ObjectBoxUtils.getAssitLV();
        this.storyLv = ObjectBoxUtils.getStoryLV();
    }

    /**
     * Only a non-empty JSON is handed to PropertiesJsonSync.
     */
    private void syncLocalJson() throws Exception {
        JSONObject json = this.properties.getJson();
        if(json != null && json.length()> 0){
            PropertiesJsonSync sync = new PropertiesJsonSync(this.properties);
            sync.apply(json);
        }
    }

    /**
     * Each pass marks the round as waiting, sends when allowed, arms the timeout and blocks until
     * waitingSync is cleared. Passes repeat while hasRemain is true and destory has not run.
     */
    private void syncLoop() throws Exception {
        do {
            this.waitingSync = true;
            this.awaitingAck = true;
            // A request goes out only when a network monitor allowing a batch is set. Otherwise the round
            // still waits to be released.
            if (pendingQueue!=null && pendingQueue.getBatchNumber() > 0) {
                sender.sendPacket(new SyncPacket(messageLv, notifyLv, assistLv));
                MDLog.i("wowo_im", "first=sync===send==lv = " + messageLv + "notify=lv = " + notifyLv + "assit=lv = " + assistLv + "storyLV=lv = " + storyLv);
            }
            this.lock.lock();
            try {
                // An ack cancels this timeout; otherwise it releases the wait so the request is sent again.
                if (waitingSync && !destroyed)
                    scheduleTimeout(SyncProperties.DEFAULT_TIMEOUT);
                // Each sleep lasts at most 60 s. The loop checks waitingSync again, so spurious
                // wakeups and ignored interrupts just resume the wait.
                while (waitingSync) {
                    try {
                        ackReady.awaitNanos(TimeUnit.SECONDS.toNanos(60));
                        if (waitingSync && !awaitingAck) {
                            int retryInterval = this.retryCount;
                        }
                    } catch (InterruptedException e) {
                    }

                }
            } finally {
                lock.unlock();
            }

            if (!this.destroyed) {
                syncLocalJson();
            }
        } while (hasRemain && !destroyed);
        this.retryCount = 0;
    }

    /**
     * destroyed is set before any waiter is woken, so both loops exit instead of starting another
     * round. The pending timeout is cancelled before the timer itself. Clearing waitingSync and
     * hasRemain releases syncLoop without a repeat. An IOException from save is logged and the
     * lock is still released.
     */
    public void destory() {
        lock.lock();
        try{
            this.retryCount = 0;
            this.destroyed = true;
            this.scheduleTimeout(0);
            timer.cancel();
            workReady.signalAll();
            if (this.waitingSync) {
                this.waitingSync = false;
                this.hasRemain = false;
                this.ackReady.signalAll();
            }
            this.properties.save();
        }catch (IOException e){
            LogUtil.logThrowable(e);
        }finally {
            this.lock.unlock();
        }
        MDLog.i("wowo_im","Synchronizer destoryed");
    }


    /**
     * Sleeps while a round is waiting or no push is pending. It then consumes pushPending and runs
     * one more syncLoop, and it exits once destroyed is set.
     */
    private void waitForWork() throws Exception {
        while (!destroyed) {
            lock.lock();
            try {
                while (!this.destroyed && (waitingSync || !pushPending)) {
                    try {
                        this.workReady.await();
                    } catch (Exception e) {
                    }
                }
                pushPending = false;
            } finally {
                lock.unlock();
            }
            if (!this.destroyed)
                syncLoop();
        }
    }

    /**
     * Any earlier task is cancelled and purged first, so at most one timeout is pending; a delay
     * of 0 only cancels. The task runs on the Timer thread and so takes the lock itself.
     */
    private void scheduleTimeout(long delayMs) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
            timer.purge();
        }

        if (delayMs > 0) {
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        lock.lock();
                        if (waitingSync) {
                            retryCount++;

                            // Example: timeouts 1 to 3 set hasRemain true and waitingSync false,
                            // so syncLoop sends again. The fourth sets hasRemain false and leaves
                            // waitingSync true, so no new timer is armed and the loop waits in 60
                            // s slices until an ack or destory.
                            hasRemain = retryCount < 4;
                            waitingSync = retryCount >= 4;
                            ackReady.signal();
                        }
                        LogUtil.logWarning("sync timeout");
                    } catch (Exception e) {
                        sender.onError(" send list version failed ", e);
                    } finally {
                        lock.unlock();
                    }
                }
            };
            timer.schedule(timeoutTask, delayMs);
        }
    }

    /**
     * Stores and persists the acked versions and resets the retry count. It then sends either
     * another request or the finish packet, and ends the round by clearing waitingSync, cancelling
     * the timeout and signalling syncLoop.
     */
    public boolean receiveACK(AckCommand ack) {
        MDLog.i("wowo_im", "Synchronizer receive ACK");

        this.awaitingAck = false;
        this.lock.lock();
        try {
            //如果接收的storyLV>本地存的 则抛出时间轴事件
            if (ack.getStoryLv() > storyLv) {
                EventPublisher.post(new TimeEvent(ack.getStoryLv()));
            }

            this.messageLv = ack.getMsgLv();
            this.notifyLv = ack.getNotifyLv();
            this.assistLv = ack.getAssistLv();
            this.storyLv = ack.getStoryLv();

            MDLog.i("wowo_im", "Synchronizer receive ACK MSG_LV = " + ack.getMsgLv());
            MDLog.i("wowo_im", "Synchronizer receive ACK notifyLv = " + ack.getNotifyLv());
            MDLog.i("wowo_im", "Synchronizer receive ACK assitLV = " + ack.getAssistLv());
            MDLog.i("wowo_im", "Synchronizer receive ACK storyLV = " + ack.getStoryLv());

            saveLv(messageLv, notifyLv, assistLv, storyLv);

            this.retryCount = 0;
            //如果有剩余 需要继续同步
            this.hasRemain = ack.getRemain();
            if (this.hasRemain) {
                MDLog.i("wowo_im", "Synchronizer receive ACK have remain. " + this.hasRemain);
                // While a round is waiting, syncLoop repeats on its own once signalled with
                // hasRemain true, so only an idle synchronizer sends here.
                if (!this.waitingSync)
                    sendSyncRequest();
            } else {
                // 发送完成同步标志
                sendSyncFin(this.messageLv, this.notifyLv, this.assistLv, this.storyLv);
            }
            this.waitingSync = false;
            this.scheduleTimeout(0);
            ackReady.signal();
        } finally {
            this.lock.unlock();
        }

        return true;
    }

    //同步版本号完成帧
    private void sendSyncFin(long msgLv, long notifyLV, long assit, long story) {
        try {
            sender.sendPacket(new SyncFinisPacket(msgLv, notifyLV, assit));
            MDLog.i("wowo_im", "Synchronizer receive SyncFIN. lv = " + msgLv + "notify LV = " + notifyLV + "assit LV = " + assit + "storyLV = " + story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets pushPending and wakes waitForWork, so a round starts at once when idle, or after the
     * current one ends; during a running round a request is also sent at once.
     */
    public boolean receivePUSH(PshCommand message) {
        MDLog.i("wowo_im", "get push message");
        this.lock.lock();
        try {
            this.pushPending = true;
            this.workReady.signal();
            if (this.waitingSync)
                sendSyncRequest();
        } catch (Exception e) {
            this.sender.onError("Synchronizer error", e);
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * Uses the same network-monitor check as syncLoop; send errors are only logged.
     */
    private void sendSyncRequest() {
        try {
            if (pendingQueue!=null && pendingQueue.getBatchNumber() > 0) {
                sender.sendPacket(new SyncPacket(messageLv, notifyLv, assistLv));
                MDLog.i("wowo_im", "first=sync===send==lv = " + messageLv + "notify=lv = " + notifyLv + "assit=lv = " + assistLv + "storyLV = " + storyLv);
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("wowo_im_im_exception", e);
        }
    }

    /**
     * Updates the in-memory fields and ObjectBox together, so loadLocalLv later sees the same
     * values.
     */
    private void saveLv(long messageLv, long notifyLv, long assistLv, long storyLv) {
        this.messageLv = messageLv;
        this.notifyLv = notifyLv;
        this.assistLv = assistLv;
        this.storyLv = storyLv;
        ObjectBoxUtils.updateMsgLV(messageLv);
        ObjectBoxUtils.updateNotifyLV(notifyLv);
        ObjectBoxUtils.updateAssitLV(assistLv);
        ObjectBoxUtils.updateStoryLV(storyLv);
    }

    private long getMessageLv() {
        return messageLv;
    }

    public SyncNetWorkMonitor getNetWorkMonitor() {
        return pendingQueue;
    }

    public void setNetWorkMonitor(SyncNetWorkMonitor pendingQueue) {
        this.pendingQueue = pendingQueue;
    }

    public boolean handleResult(CommandMessage packet) throws Exception {
        if (packet == null) {
            return false;
        }
        return false;
    }

    public boolean handleStatus(RespCommand status) {
        return true;
    }
}
