/*
 * Opens a TCP socket to the configured endpoint, then starts a packet reader and writer on its
 * streams, and send enqueues packets on that writer. Connecting first tears down any existing
 * socket. The connect itself runs on a worker thread and is bounded by CONNECT_TIMEOUT_MS.
 * connect2 then sends the login request and starts keep-alive. disconnect stops the writer, the
 * reader and the socket before the base class cleanup, and the connected and authenticated flags
 * back isConnected and isLoggedIn.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.exception.ConnectTimeoutException;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConnectionConfig;
import unnamed.ConnectionListener;
import unnamed.ImConnection;
import unnamed.PacketReader;
import unnamed.PacketWriter;
import unnamed.RandomNameUtil;
import unnamed.RequestChannel;
import unnamed.Sendable;

public class ImSocketConnector extends ImConnection {

	public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
	protected Socket socket = null;

	private PacketReader reader = null;
	private PacketWriter writer = null;

	private boolean authenticated = false;
	private boolean connected = false;

	public ImSocketConnector(ConnectionConfig config) {
		super(config);
	}

	@Override
	public void doConnect() throws Exception {
		// Reusing this object needs the previous socket, reader and writer torn down first.
		if (isConnected())
			disconnect();

		String host = this.config.getToken();
		int port = this.config.getRetryCount();

		MDLog.i("wowo_im","try connect to server , " + host + ":" + port);

		System.currentTimeMillis();

		this.socket = openSocket(host, port);

		MDLog.i("wowo_im","connect success , " + host + ":" + port);
		MDLog.i("wowo_im","relvoimj-------连接成功 " + host + ":" + port);
		setHost(host);
		setPath(port);
		System.currentTimeMillis();

		// Set before the reader and writer start, so that disconnect in the catch below sees a
		// live connection and closes the socket. With the flag false, disconnect would only run
		// the base cleanup.
		this.connected = true;

		try {
			this.reader = this.packetFactory.createReader();
			this.writer = this.packetFactory.createWriter();
			this.reader.start(this.socket.getInputStream());
			this.writer.start(this.socket.getOutputStream());
		} catch (Exception e) {
			disconnect();
			throw e;
		}

		// Reached only after both streams have started. A failure rethrows before this line.
		this.config.reset();
	}

	/**
	 * Passes the socket back through single-element arrays guarded by lock. The abandoned flag
	 * settles the race with a late connect: once the waiter gives up, a socket the worker finishes
	 * afterwards is closed instead of being kept. For example, if the connect completes at 12 s,
	 * the waiter already set abandoned at 10 s, so the worker closes the socket.
	 */
	private Socket openSocket(final String host, final int port) throws Exception {
		final Socket[] socketHolder = new Socket[1];
		final Exception[] errorHolder = new Exception[1];
		final boolean[] doneHolder = new boolean[1];
		final Object lock = new Object();
		final AtomicBoolean abandoned = new AtomicBoolean(false);
		// connect on a background thread and wait at most CONNECT_TIMEOUT_MS for it
		ThreadUtils.execute(2, new Runnable() {
			@Override
			public void run() {
				try {
					Socket newSocket = new Socket(host, port);
					synchronized (lock) {
						if (abandoned.get())
							newSocket.close();
						else
							socketHolder[0] = newSocket;
					}
				} catch (Exception e) {
					errorHolder[0] = e;
				} finally {
					synchronized (lock) {
						doneHolder[0] = true;
						lock.notify();
					}
				}
			}
		});
		synchronized (lock) {
			try {
				// Returns on notify or after 10,000 ms. An interrupt ends the wait and is
				// rethrown; otherwise the checks below decide the outcome.
				long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
				long remaining = CONNECT_TIMEOUT_MS;
				// Recomputing the remaining time keeps the total wait at 10 s even when wait
				// returns early without a notify.
				while (!doneHolder[0] && remaining > 0) {
					lock.wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt status, so code up the stack can still see it.
				Thread.currentThread().interrupt();
				abandoned.set(true);
				if (socketHolder[0] != null)
					socketHolder[0].close();
				throw e;
			}
			// Set under the lock, so the worker either stored its socket before this point or will
			// see the flag and close the socket.
			if (socketHolder[0] == null)
				abandoned.set(true);
		}
		// An error reported within the time limit is rethrown as it is. Only a missing socket with
		// no recorded error becomes ConnectTimeoutException.
		if (errorHolder[0] != null)
			throw errorHolder[0];
		if (socketHolder[0] == null) {
			throw new ConnectTimeoutException("[" + host + ":" + port + "] connect timeout, total time=" + CONNECT_TIMEOUT_MS);
		}
		return socketHolder[0];
	}

	/**
	 * Rebinds the reader and writer to the current socket's streams. The socket must be open,
	 * since disconnect sets it to null.
	 */
	@Override
	public void flush() throws IOException {
		InputStream input = this.socket.getInputStream();
		OutputStream output = this.socket.getOutputStream();
		getConfig().isMatched();
		this.reader.resetInput(input);
		this.writer.setOutput(output);
	}

	@Override
	public void send(Sendable sendable) throws Exception {
		if (!isConnected())
			throw new IllegalStateException("Not connected to server.");
		if ((sendable == null) || (this.writer == null))
			throw new NullPointerException("Packet or Writer is null.");
		this.writer.enqueue(sendable);
	}

	@Override
	public void onCloseCode(int code) {
		if ((this.writer == null) || (isConnected()))
			return;
		this.writer.sendPing();
	}

	/**
	 * authenticated is cleared even when not connected. A close failure is logged rather than
	 * thrown, so the base class cleanup still runs.
	 */
	@Override
	public void disconnect() {
		this.authenticated = false;
		if (!isConnected()) {
			super.disconnect();
			return;
		}
		this.connected = false;

		if (this.writer != null)
			this.writer.stop();
		if (this.reader != null) {
			this.reader.stop();
		}
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
				MDLog.printErrStackTrace("wowo_im",e);
			}
			this.socket = null;
		}

		super.disconnect();

		MDLog.i("wowo_im","Connection disconnected! ");
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}

	@Override
	public boolean isLoggedIn() {
		return this.authenticated;
	}

	@Override
	public boolean isSyncing() {
		return this.config.isMatched();
	}

	/**
	 * Needs a successful doConnect first, because it uses the writer. The request channel is
	 * stored under a random five-character name. The connection counts as logged in as soon as the
	 * request is sent, not when a reply arrives.
	 */
	@Override
	public void connect2(String host, String path, String appId) throws Exception {
		RequestChannel requestChannel = this.packetFactory.createRequestChannel();
		putRequestCallback(RandomNameUtil.randomString(5), requestChannel);
		requestChannel.sendRequest(host, path, appId, this.config.getLoginExtra());

		this.writer.startKeepAlive();
		this.authenticated = true;
		this.config.setHost(host);
		this.config.setPath(path);
		this.config.setAppId(appId);
	}

	@Override
	public void onError(String eventName, Throwable exception) {
        MDLog.printErrStackTrace("wowo_im",exception);
		if (!isConnected()) {
			return;
		}
		disconnect();
		// Listeners are called after disconnect, from an array copy, so a listener can remove
		// itself during the loop. Errors on a connection that is already down reach no listener.
		for (ConnectionListener listener : getListeners().toArray(new ConnectionListener[0]))
			listener.onError(eventName, exception);
	}
}
