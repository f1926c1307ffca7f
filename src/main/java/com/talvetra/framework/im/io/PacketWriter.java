/*
 * Sends outgoing IM packets to one socket output stream through a blocking queue that a single
 * writer thread drains. Callers queue packets with writePacket. startup() wraps the stream in a
 * buffer, queues a ping and starts the writer, which writes each packet's header, then its body,
 * then flushes. A keep-alive task, started separately by startKeepAlive, queues a ping on a fixed
 * interval and rechecks drafts. release() stops the writer and keep-alive, closes the stream and
 * drops the connection under mConnectionLock, which the writer also holds while reporting a write
 * failure through the connection's onError.
 */
package com.talvetra.framework.im.io;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.ConnectionConfiguration;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.db.IMDraftManager;
import com.talvetra.framework.im.packet.FacePacket;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.packet.PingPacket;
import com.talvetra.framework.im.packet.SauthPacket;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.log.Log4Android;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * One instance is reused across connects: each startup() replaces the thread and stream, while the
 * queue object is created once and only cleared.
 */
public class PacketWriter
{
    //写入线程
    protected AbsWriteThread runingThread = null;
    //写入队列，用队列异步操作packet写入线程
    protected final BlockingQueue<Packet> queue;
    //运行状态标示
    protected boolean running;
    //连接对象
    protected AbsConnection connection = null;
    //数据输出流
    protected OutputStream streamWriter = null;

    /**
     * Guards only the connection field, so a write failure racing with release() either reports
     * before the field is cleared or sees null and skips the report.
     */
    protected Lock mConnectionLock = new ReentrantLock();

    //packet的安全算法对象
    protected IPacketSecurity mPacketSecurity;

    public PacketWriter(AbsConnection connection)
    {
        this.connection = connection;
        // The default LinkedBlockingQueue capacity is Integer.MAX_VALUE, so put() in writePacket
        // does not wait for space, and packets pile up here while the writer is stalled.
        this.queue = new LinkedBlockingQueue();
    }



    public void setPacketSecurity(IPacketSecurity securityItem)
    {
        this.mPacketSecurity = securityItem;
    }

    /**
     * 开始写入线程，根据数据输出流实例化数据输出缓冲流
     * @param input
     * @throws IOException
     */
    public synchronized void startup(OutputStream input) throws IOException
    {
        // A restart first stops the old thread and stream and keeps the connection reference.
        AbsConnection conn = this.connection;
        if (this.running)
            release();
        this.connection = conn;
        this.running = true;
        queue.clear();
        // The queue was just cleared, so this ping is the first packet the new writer thread
        // sends.
        writePacket(pingPacket);
        // The buffered stream must be set before the thread starts, because the thread reads
        // streamWriter on every write.
        this.streamWriter = new BufferedOutputStream(input);
        this.runingThread = generateWorkingTread();
        this.runingThread.start();
    }

    /**
     * 生成消息写入工作线程
     * @return
     */
    protected AbsWriteThread generateWorkingTread()
    {
        // Subclasses may override this to supply another AbsWriteThread; startup() starts whatever
        // is returned.
        return new WriteThread();
    }

    public void changeWriter(OutputStream input) throws IOException
    {
        // Only the field is replaced; the running writer thread picks up the new stream at its
        // next packet, because it reads the field on every write.
        this.streamWriter = new BufferedOutputStream(input);
    }

    /**
     * 空方法，不做任何处理
     */
    public synchronized void shutdown()
    {
    }

    /**
     * 释放该对象，对线程、流、队列、连接对象等进行清理和置空处理
     */
    protected void release() {
        // Clearing running first makes the writer and keep-alive loops see the stop on their next
        // check.
        this.running = false;
        try {
            this.queue.clear();
        } catch (Exception e) {
        }

        if (this.runingThread != null) {
            // With writing cleared, the writer's loop exits instead of waiting again once the
            // interrupt wakes it from queue.take().
            this.runingThread.writing = false;
            try {
                this.runingThread.interrupt();
            } catch (Exception e) {
            }
            this.runingThread = null;
        }
        if (this.streamWriter != null) {
            try {
                this.streamWriter.close();
            } catch (IOException e) {
            }
            this.streamWriter = null;
        }
        if (this.keepAliveTask != null) {
            // The keep-alive thread is not interrupted; it sees the cleared flag after its current
            // sleep and one more draft check, then exits.
            this.keepAliveTask.writing = false;
            this.keepAliveTask = null;
        }
        this.mConnectionLock.lock();
        try {
            this.connection = null;
        } finally {
            this.mConnectionLock.unlock();
        }
    }

    public synchronized boolean isRunning()
    {
        return this.running;
    }

    /**
     * 将packet放入发送队列中
     * @param packet
     */
    public void writePacket(Packet packet)
    {
        try
        {
            // The flag is set before put() on purpose. The writer clears it just before blocking
            // on an empty queue and sets it again once take() returns.
            // Setting it after put() could let the thread stop with packets still queued.
            AbsWriteThread thread = runingThread;
            if (thread!=null)
            {
                thread.writing = true;
            }
            queue.put(packet);
        }
        catch (InterruptedException e)
        {
            // An interrupted put is only logged; the packet is not queued and the caller is not
            // told.
            Log4Android.e(e);
        }
    }

    /**
     * 发送心跳包
     */
    public void sendHeartBeat()
    {
        // startKeepAlive leaves the task null when the configured interval is zero or negative, so
        // in that case no ping is queued below.
        if (keepAliveTask == null)
        {
            startKeepAlive();
        }

        if (keepAliveTask != null)
        {
            writePacket(pingPacket);
        }
    }

    /**
     * 发送验证包<br>
     * 当还未登录时，不做处理
     */
    public void sendAuthPacket()
    {
        // With no current user id the call does nothing and reports nothing.
        if (!TextUtils.isEmpty(WowoKit.tryGetCurrentUserId()))
        {
            writePacket(authPacket);
        }
    }

    /**
     * 开始KeepAlive
     */
    public synchronized void startKeepAlive()
    {
        if (keepAliveTask != null)
        {
            // The old task is stopped only through its flag, so it may still be sleeping when the
            // new one starts; it exits after that sleep without sending.
            keepAliveTask.writing = false;
        }
        // The configuration is read through connection, so this needs a connection still attached;
        // release() sets the field to null.
        if (connection.getConfiguration().getKeepAliveInterval() <= 0)
        {
            return;
        }
        ConnectionConfiguration configuration = connection.getConfiguration();

        // Each keep-alive task runs on its own new thread.
        keepAliveTask = new KeepAliveTask(configuration.getKeepAliveTimeout(), configuration.getMinKeepAlive(), configuration.getMaxKeepAlive(), configuration.getAliveIncStep());
        new Thread(keepAliveTask).start();
    }

    /**
     * Static, so it is shared by all PacketWriter instances and kept across restarts; zero means
     * no keep-alive task has been created yet.
     */
    private static int successHeart;
    protected class KeepAliveTask
            implements Runnable, IMessageHandler {
        /**
         * In seconds, slept as interval*1000 ms; it starts at minInterval and run() reads it
         * without changing it.
         */
        int interval = 0;
        private boolean writing = true;
        private int failedTimes = 0;
        private int successCountUseMin = 0;
        private long successSteadyCount = 0L;
        int pipoTimeout;
        int minInterval;
        int maxInterval;
        int intervalStep;
        private static final int STATE_SURVEY = 1;
        private static final int STATE_STEADY = 2;
        /**
         * STATE_SURVEY for the first task created while successHeart is still 0, STATE_STEADY for
         * every later one.
         */
        private int curState;

        public KeepAliveTask(int pipoTimeout, int minInterval, int maxInterval, int intervalStep)
        {
            this.interval = minInterval;

            this.pipoTimeout = pipoTimeout;
            this.minInterval = minInterval;
            this.maxInterval = maxInterval;
            this.intervalStep = intervalStep;

            // Example: the first task, with minInterval 30, sets successHeart to 30 and starts in
            // survey state; a later task finds 30 and starts in steady state.
            if(PacketWriter.successHeart==0) {
                PacketWriter.successHeart = minInterval;
                this.curState = STATE_SURVEY;
            }
            else
                this.curState = STATE_STEADY;
            connection.setLastReceiveTime(System.currentTimeMillis());
        }

        public void sendHeartBeat()
        {
            writePacket(PacketWriter.this.pingPacket);
        }

        public void run()
        {
            // A ping is queued at once, before the first sleep, so keep-alive does not wait a full
            // interval for its first packet.
            writePacket(PacketWriter.this.pingPacket);
            writing = true;
            PacketWriter.this.running = true;
            while ((writing) && (PacketWriter.this.isRunning()))
            {
                try
                {
                    // Example: an interval of 30 sleeps 30,000 ms; an interrupt only cuts the
                    // sleep short and the loop goes on.
                    Thread.sleep(this.interval *1000);
                }
                catch (InterruptedException e)
                {
                }
                // Drafts are rechecked once per interval, before the stop check, so a task being
                // stopped still runs this one last time.
                IMDraftManager.checkAndResendDraftMessage();
                    if (!writing)
                    break;
                try
                {
                    writePacket(PacketWriter.this.pingPacket);
                    MDLog.i("wowo_thread", "keep alive."+"thread id="+Thread.currentThread().getId());
                }
                catch (Exception e)
                {
                    Log4Android.w("connection is null.");
                }
            }
        }


        @Override
        public void registerHandler(String type, IMessageHandler adapter)
        {

        }

        @Override
        public boolean matchReceive(Packet packet) throws JSONException, Exception
        {
            MDLog.i("wowo_im", "收到包");
            // Every packet counts as a match; each is only logged.
            return true;
        }
    }

    /**
     * 写入线程基类
     */
    public static abstract class AbsWriteThread
            extends Thread
    {
        /**
         * Shared with writePacket callers and release(); the loop in run() ends when it reads
         * false.
         */
        boolean writing = true;
    }

    /**
     * Null until startKeepAlive creates a task, and set to null again by release().
     */
    private KeepAliveTask keepAliveTask = null;

    /**
     * One ping and one auth packet object are reused for every send, so the same instance may be
     * queued more than once.
     */
    private Packet pingPacket = new PingPacket();

    private Packet authPacket = new SauthPacket();

    private final class WriteThread
            extends AbsWriteThread
    {
        private WriteThread()
        {
        }

        /**
         * 死循环往服务器发消息<br>
         * while循环队列，如果有消息则往流写入，没有则阻塞
         */
        public void run()
        {
            try
            {
                // The thread keeps going while both writing and running hold; once either is
                // false, break and then return end it normally.
                while (true)
                    if ((writing) && (PacketWriter.this.running))
                    {
                        try
                        {
                            if (queue.size() == 0)
                            {
                                writing = false;
                            }
                            Packet packet = queue.take();
                            // a packet came: keep writing, even when a writePacket set the flag just
                            // before it was cleared above (the thread then stopped after this packet)
                            writing = true;
                            //调试
                            if (packet instanceof PingPacket)
                            {
                                MDLog.i("wowo_im", "send ping");
                            }
                            else if(packet instanceof FacePacket)
                            {
                                NotifyDispatcher.dispatch(new ScanDebugEvent("查询人脸"));
                                MDLog.i("wowo_im", "send face packet.");
                            }
                            else
                            {
                                MDLog.i("wowo_im", "send packet");
                            }
                            // Order on the wire: the header from getHeader(1) first, then the
                            // body, then one flush; a null or empty header is skipped, and so is a
                            // null body.
                            byte[] buffer=packet.getBody();
                            byte[] header=packet.getHeader(1);
                            if (header!=null&&header.length>0)
                            {
                                PacketWriter.this.streamWriter.write(header);
                            }
                            if (buffer!=null)
                            {
                                PacketWriter.this.streamWriter.write(buffer);
                            }
                            PacketWriter.this.streamWriter.flush();
                            //调试
                            MDLog.i("wowo_im", "send packet finish");
                            MDLog.i("wowo_thread", "write packet."+"thread id="+getId());
                        }
                        catch (Exception e)
                        {
                            MDLog.i("wowo_im", "packet writer close socket");
                            // Any write failure ends the thread. The connection is told through
                            // onError under the lock, and only if release() has not stopped
                            // this thread (a restart or a stop is no write error).
                            this.writing = false;
                            boolean current = PacketWriter.this.runingThread == this;
                            if (current)
                                PacketWriter.this.streamWriter.close();
                            PacketWriter.this.mConnectionLock.lock();
                            try
                            {
                                if (current && PacketWriter.this.connection != null)
                                    PacketWriter.this.connection.onError("packetwriter stoped. thread id=" + getId() + ". ", e);
                            }
                            finally
                            {
                                PacketWriter.this.mConnectionLock.unlock();
                            }
                        }
                    }
                else
                    break;
                return;
            }
            catch (Exception e)
            {
                // Reached when something outside the per-packet catch throws, such as the stream
                // close there; this path reports onError without the current-thread check.
                this.writing = false;
                PacketWriter.this.mConnectionLock.lock();
                try
                {
                    if (PacketWriter.this.connection != null)
                        PacketWriter.this.connection.onError("packetwriter stoped. thread id=" + getId() + ". ", e);
                }
                finally
                {
                    PacketWriter.this.mConnectionLock.unlock();
                }
            }
            finally
            {
                // Whatever is still queued when the current writer ends is discarded, never sent later.
                if (PacketWriter.this.runingThread == this)
                    PacketWriter.this.queue.clear();
            }
        }
    }
}
