/*
 * Implements the IM connection over a plain TCP socket. doConnect opens the socket through
 * connectSocket with a bounded wait, starts the reader and writer on its streams and attaches one
 * EncryptionProvider to both; authenticate then sends the auth packet. The connected and
 * authenticated flags back isConnected and isLoggedIn; disconnect clears them and leaves stream
 * shutdown to closeConnection. onError turns a failure into a disconnect followed by listener
 * callbacks. Connection timings go into the static IMJStatus fields.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.exception.ConnectTimeoutException;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils;
import unnamed.ConnectionConfig;
import unnamed.ConnectionListener;
import unnamed.CryptoSession;
import unnamed.EncryptionProvider;
import unnamed.EventPublisher;
import unnamed.FailedAddressTracker;
import unnamed.IdGenerator;
import unnamed.ImConnection;
import unnamed.LogUtils;
import unnamed.PacketReader;
import unnamed.PacketWriter;
import unnamed.ResetEvent;
import unnamed.Sendable;
import unnamed.StatusEvent;

public class SocketConnection extends ImConnection {

    /**
     * This is how long the caller waits; the worker's own socket connect timeout is 2000 ms longer
     * (12000 ms), so the caller normally gives up first.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;
    protected Socket socket = null;
    private PacketReader reader = null;
    private PacketWriter writer = null;
    /**
     * This encryption session is shared by the writer and the reader and is replaced on each
     * doConnect.
     */
    private CryptoSession listener = null;
    private boolean authenticated = false;
    private boolean connected = false;

    public SocketConnection(ConnectionConfig cfg) {
        super(cfg);
    }

    /**
     * Reconnecting while already connected first tears the old connection down, then runs a new
     * connect and setup sequence.
     */
    @Override
    public void doConnect() throws Exception {
        if (this.isConnected()) {
            disconnect();
        }
        FailedAddressTracker.refreshHosts();
        // The host comes from the config's getToken and the port from its getRetryCount.
        String host = config.getToken();
        int port = config.getRetryCount();

        // The timing stats are reset first, so a failed attempt never shows values left from the
        // previous connection.
        IMJStatus.BuildSocket = 0L;
        IMJStatus.InitConnection = 0L;
        IMJStatus.AuthPackage = 0L;
        IMJStatus.OnlinePackage = 0L;
        IMJStatus.ConnPackage = 0L;

        MDLog.i("wowo_im", "try connect to server , " + host + ":" + port);
        MDLog.i("wowo_im",
                "kellan im try connect to server , " + host + ":" + port);
        long start = System.currentTimeMillis();
        try {
            socket = connectSocket(host, port);
        } catch (Exception ioexp) {
            // The failing address is recorded before the exception is rethrown unchanged.
            FailedAddressTracker.addFailed(host, port);
            throw ioexp;
        }
        XService.connectedHost = host;

        // BuildSocket is the time in milliseconds spent in connectSocket alone.
        IMJStatus.BuildSocket = (System.currentTimeMillis() - start);

        MDLog.i("wowo_im", "connect success , " + host + ":" + port);
        MDLog.i("wowo_im", "kellan im referee connect success , " + host + ":" + port);

        setCurrentHost(host);
        setCurrentPort(port);

        // The timer restarts here, so InitConnection covers only stream and crypto setup.
        start = System.currentTimeMillis();
        // This is set before the streams start, so isConnected is already true while the reader
        // and writer run.
        connected = true;

        reader = this.components.getReader();
        writer = this.components.getWriter();

        // init
        reader.start(socket.getInputStream());
        writer.start(socket.getOutputStream());

        // prepare the encrypt module.
        listener = new EncryptionProvider(this);
        // The same provider serves as the writer's encryptor and the reader's cipher.
        writer.setEncryptor(listener);
        reader.setCipher(listener);

        config.reset();

        IMJStatus.InitConnection = System.currentTimeMillis() - start;

        // The address is marked successful only after the whole setup has completed without
        // throwing.
        FailedAddressTracker.setCurrentSuccess(host, port);
    }

    /**
     * Connects on a worker thread while the caller waits on lock for at most CONNECT_TIMEOUT_MS.
     * One-element arrays let the anonymous Runnable hand back the socket and the error. For
     * example, if the server never answers, the caller wakes after 10000 ms, sets cancelled and
     * throws ConnectTimeoutException; if the worker's connect still completes later, the worker
     * sees cancelled and closes the socket itself.
     */
    private Socket connectSocket(final String host, final int port) throws Exception {
        final Socket sockets[] = new Socket[1];
        sockets[0] = null;
        final Exception errors[] = new Exception[1];
        errors[0] = null;
        final Object lock = new Object();
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final AtomicBoolean succeeded = new AtomicBoolean(false);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    sockets[0] = new Socket();
                    sockets[0].connect(new InetSocketAddress(host, port),
                            CONNECT_TIMEOUT_MS + 2000);

                    if (cancelled.get()) {
                        sockets[0].close();
                        sockets[0] = null;
                    } else {
                        succeeded.set(true);
                    }

                } catch (Exception e) {
                    errors[0] = e;
                } finally {
                    // Notifying under the lock wakes the waiting caller whether the connect
                    // succeeded or failed.
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        };
        ThreadUtils.execute(2, task);
        // 启动超时计时任务
        synchronized (lock) {
            try {
                // These flags are checked under the lock, so a worker that has already finished
                // and notified is not waited on for the full timeout.
                if (!succeeded.get() && errors[0] == null) {
                    lock.wait(CONNECT_TIMEOUT_MS);
                }
            } catch (InterruptedException e) {
            }
        }
        // An interrupt only ends the wait early; the flags below then decide between error,
        // timeout and success.
        if (errors[0] != null) {
            // 连接失败
            closeSocket(sockets[0]);
            throw errors[0];
        }
        // On timeout, cancelled is set before closing, so a worker that finishes later discards
        // its own socket.
        if (!succeeded.get()) {
            // 连接超时
            cancelled.set(true);
            closeSocket(sockets[0]);
            throw new ConnectTimeoutException("[" + host + ":" + port
                    + "] connect timeout, total time=" + CONNECT_TIMEOUT_MS);
        }
        return sockets[0];
    }

    /**
     * Closes quietly; any exception from close, including one for a null socket, is ignored.
     */
    private void closeSocket(Socket s) {
        try {
            s.close();
        } catch (Exception e) {

        }
    }

    /**
     * Rebinds the reader and writer to the current socket's streams without reconnecting, so it
     * needs the socket that doConnect created.
     */
    @Override
    public void flush() throws IOException {
        InputStream input = socket.getInputStream();
        OutputStream output = socket.getOutputStream();

        getConfig().isMatched();

        reader.resetInput(input);
        writer.setOutput(output);
    }

    /**
     * When disconnected, this posts a ResetEvent and still throws, so the packet is never queued.
     */
    @Override
    public void send(Sendable packet) throws Exception {
        if (!this.isConnected()) {
            // try reconnect
            LogUtils.logDebug("IM 连接已断开，正在重连");
            EventPublisher.post(new ResetEvent());
            throw new IllegalStateException("Not connected to server.");
        }

        // A null packet or writer is reported through onError, which disconnects, and the method
        // then returns without throwing.
        if (packet == null || writer == null) {
            onError("Packet or Writer is null.", new NullPointerException("Packet or Writer is null."));
            return;
        }

        // The packet is only queued here; the writer performs the actual write.
        writer.enqueue(packet);
    }

    /**
     * The random five-character id keys the store as a pending callback for the duration of the
     * call; finally removes it on every path, including the early return and exceptions.
     */
    @Override
    public void authenticate(String host, String resource, String username) throws Exception {
        String rid = IdGenerator.randomString(5);
        try {
            putRequestCallback(rid, components.getStore());

            writer.startKeepAlive();

            // The tracker is enabled after a successful auth and disabled by disconnect, so a
            // second call before disconnecting only restarts keep-alive and skips sendAuth.
            if (FailedAddressTracker.isEnabled()) {
                return;
            }

            this.writer.sendAuth();

            // The authenticated flag and the config's host, path and app id are updated only when
            // sendAuth returns normally.
            authenticated = true;
            FailedAddressTracker.setEnabled(true);

            config.setHost(host);
            config.setPath(resource);
            config.setAppId(username);
        } finally {
            removePendingTask(rid);
        }
    }

    @Override
    public void disconnect() {

        // reset the flag
        authenticated = false;
        // Login state is cleared first, even when the connection is already down.
        FailedAddressTracker.setEnabled(false);

        // check the status
        if (!this.isConnected()) {
            super.disconnect();
            return;
        }
        // This is cleared before closing, so onError and send see the connection as down while
        // closeConnection runs, possibly on another thread.
        connected = false;
        // Check for Main Thread and disconnect
        if (AppUtils.isMainThread()) {
            // On the main thread the close work runs on a worker, so the caller does not wait for
            // it.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    closeConnection();
                }
            };
            ThreadUtils.execute(2, task);
        } else {
            closeConnection();
        }
    }

    /**
     * Stops the writer, then the reader, before closing the socket; socket is nulled so a repeated
     * close skips it, and the base disconnect runs last.
     */
    private void closeConnection() {
        if (writer != null)
            writer.stop();
        if (reader != null)
            reader.stop();

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                MDLog.printErrStackTrace("wowo_im_im_exception", e);
            }
            socket = null;
        }

        super.disconnect();

        MDLog.i("wowo_im", "Connection disconnected! ");
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isLoggedIn() {
        return authenticated;
    }

    /**
     * Syncing is reported as the config's isMatched result.
     */
    @Override
    public boolean isSyncing() {
        return config.isMatched();
    }

    /**
     * Logs the error, then disconnects and notifies every registered listener, but only while the
     * connection is still marked connected.
     */
    @Override
    public void onError(String message, Throwable ex) {

        MDLog.i("wowo_im", "kellan Connection onError. Thread:"
                + Thread.currentThread().getId());
            MDLog.printErrStackTrace("wowo_im_im_exception", ex);

            // if the connection has been disconnected, do nothing.
            if (!isConnected()) {
                // Once disconnected, a later failure reaches no listener, which keeps repeated
                // errors from one dead connection quiet.
                return;
            }
            EventPublisher.post(new StatusEvent("断开连接"));
            MDLog.i("wowo_im",
                    "AuthConnecion onError. call disconnect.MSG:"
                            + message);
            disconnect();

            // Listeners are copied to an array before the loop, so one that unregisters during its
            // callback does not disturb the iteration.
            for (ConnectionListener l : getListeners().toArray(new ConnectionListener[0])) {
                l.onError(message, ex);
            }
    }

    @Override
    public void onCloseCode(int code) {
    }

}
