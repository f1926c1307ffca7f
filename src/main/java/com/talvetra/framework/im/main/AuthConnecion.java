/*
 * Opens a TCP connection to the configured IM server, with a timed connect on a pool thread, and
 * records stage timings in IMJStatus and the outcome per address in IMJStateWatcher. After the
 * socket is up, connect() starts the reader and writer from mAuthWorker on its streams inside this
 * object's monitor. login() restarts keep-alive and, unless the watcher already reports an
 * authenticated state, queues the auth packet and stores the credentials. disconnect() and
 * onError() tear the connection down, closing sockets off the main thread, and onError then tells
 * every registered listener.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.event.ReLoginEvent;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.ConnectionConfiguration;
import com.talvetra.framework.im.IConnectionEventListener;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.framework.im.auth.IAuthentication;
import com.talvetra.framework.im.exception.ConnectTimeoutException;
import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.io.PacketWriter;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.utils.IMJStateWatcher;
import com.talvetra.framework.im.utils.UniqueIDentity;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.toast.Toaster;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class AuthConnecion extends AbsConnection
{
    /**
     * 10,000 ms is how long buildSocket waits; the socket's own connect timeout there is 12,000
     * ms, so this wait ends first.
     */
    public static final int TIMEOUT_CONNECT = 10 * 1000;

	protected Socket socket = null;

	private PacketReader packetReader = null;

	private PacketWriter packetWriter = null;

	/**
	 * Set by login() as soon as the auth packet is queued, not on a server reply; cleared by
	 * disconnect().
	 */
	private boolean authenticated = false;

	private boolean connected = false;

	public AuthConnecion(ConnectionConfiguration config)
	{
		super(config);
	}

	@Override
	public void connect() throws Exception
	{
		if (this.isConnected())
			disconnect();
        // The success address is cleared first, so a failed attempt leaves none recorded; on
        // failure the address joins the failed list below.
        IMJStateWatcher.clearSuccessAddress();
		String host = this.configuration.getHost();
        String originHost = host;
		int port = this.configuration.getPort();


		// Stage timings are zeroed so a failed attempt does not show the previous connection's
		// values; BuildSocket and InitConnection are filled in below, in milliseconds.
		IMJStatus.BuildSocket = 0;
		IMJStatus.InitConnection = 0;
		IMJStatus.AuthPackage = 0;
		IMJStatus.OnlinePackage = 0;
		IMJStatus.ConnPackage = 0;

		MDLog.i("wowo_im", "try connect to server , " + host + ":" + port);
        MDLog.i("wowo_im", "mira im try connect to server , " + host + ":" + port);
		long startTime = System.currentTimeMillis();

        try
        {
            Socket built = buildSocket(host, port);
            // Assigned under the monitor that the background close in disconnect() also takes, so
            // that close compares against a settled socket field.
            synchronized (this)
            {
                this.socket = built;
            }
        }
        catch (Exception e)
        {
            IMJStateWatcher.addFailedAddress(originHost,port);
            throw e;
        }
        XService.connectedHost=host;
		// Example: a socket ready 800 ms after startTime gives BuildSocket = 800.
		IMJStatus.BuildSocket = System.currentTimeMillis() - startTime;
        MDLog.i("wowo_im", "connect success , " + host + ":" + port);
        MDLog.i("wowo_im", "mira im referee connect success , " + host + ":" + port);
		setHost(host);
		setPort(port);

		startTime = System.currentTimeMillis();

		// Starting reader and writer inside the monitor keeps a background closeNetResource from
		// running between the two startups.
		synchronized (this)
		{
			this.connected = true;

			// Reader and writer come from mAuthWorker, so a reconnect reuses the same objects and
			// startup() restarts each on the new socket's streams.
			this.packetReader = mAuthWorker.getPacketReader();
			this.packetWriter = mAuthWorker.getPacketWriter();
			this.packetReader.startup(this.socket.getInputStream());
			this.packetWriter.startup(this.socket.getOutputStream());
		}
			
		this.configuration.clearCommpression();
		
		IMJStatus.InitConnection = System.currentTimeMillis() - startTime;

        // Only reached when both startups returned; an exception there leaves no success address
        // recorded.
        IMJStateWatcher.setSuccessAddress(originHost,port);
	}

	/**
	 * The connect runs on a pool thread; the result, error and outcome come back through the
	 * one-element arrays and the two flags, and the caller waits on a private lock.
	 */
	private Socket buildSocket(String host, int port) throws Exception {
		final Socket[] sockets = new Socket[1];
        final Exception[] throwables = new Exception[1];
        final Object lock = new Object();
		final AtomicBoolean timeout = new AtomicBoolean(false);
		final AtomicBoolean socketConnResult = new AtomicBoolean(false);
        ThreadUtils.execute(2, new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
					Socket socket = sockets[0] = new Socket();
					// A connect that completes between 10 s and 12 s finds timeout already set and
					// closes its own socket.
					socket.connect(new InetSocketAddress(host, port), 12 * 1000);

					if (timeout.get())
                    {
                        sockets[0].close();
                        sockets[0] = null;
                    }
                    else
					{
						socketConnResult.set(true);
					}
                }
                catch (Exception e)
                {
                    throwables[0] = e;
                }
                finally
                {
                    // Notifying in finally wakes the waiter on success, failure and a late finish
                    // alike.
                    synchronized (lock)
                    {
                        lock.notify();
                    }
                }
            }
        });
        
        synchronized (lock)
        {
            try
            {
                // wait() can also return by timeout, interrupt or spurious wakeup. The outcome is
                // decided only by the flags below, never by the wakeup. A connect that finished
                // before this point has already notified, so it is not waited for.
                if (!socketConnResult.get() && throwables[0] == null)
                    lock.wait(TIMEOUT_CONNECT);
            }
            catch (InterruptedException e)
            {
                //ignore
            }
        }

        // An error takes priority over a timeout: the partly built socket is closed, then the
        // original exception is rethrown.
        if (throwables[0] != null)
        {
			closeSocket(sockets[0]);
            throw throwables[0];
        }
		if (!socketConnResult.get())
		{
			// Setting the flag tells a connect that completes later to close its own socket.
			timeout.set(true);
			closeSocket(sockets[0]);
			throw new ConnectTimeoutException("[" + host + ":" + port + "] " + "connect timeout, total time="+TIMEOUT_CONNECT);
		}
        
        return sockets[0];
	}

	/**
	 * A null socket is accepted: the NullPointerException from close() is swallowed like any close
	 * failure.
	 */
	private void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (Exception ignored) {
		}
	}

	public void onCompressChanged()
            throws IOException
	{
		// Reader and writer get the socket's raw streams again; the writer wraps its new one in a
		// fresh buffer.
		InputStream in=this.socket.getInputStream();
		OutputStream out=this.socket.getOutputStream();
		if (getConfiguration().isUsingCompression())
		{
		}
		this.packetReader.changeReader(in);
		this.packetWriter.changeWriter(out);
	}

	public void sendPacket(Packet packet)
			throws Exception
	{
		if (!isConnected())
		{
			// When not connected, the user is told a reconnect is under way, a ReLoginEvent is
			// dispatched, and the caller still gets an exception.
			Toaster.show("IM 连接已断开，正在重连");
			NotifyDispatcher.dispatch(new ReLoginEvent());
			throw new IllegalStateException("Not connected to server.");
		}
		if ((packet == null) || (this.packetWriter == null))
		{
			// A null packet or writer goes to onError, which disconnects a live connection; the
			// method then returns without throwing.
			onError("Packet or Writer is null.", new NullPointerException("Packet or Writer is null."));
			return;
		}
		this.packetWriter.writePacket(packet);
	}

    @Override
    public void sendHeartBeat(int status)
    {

    }

	public void login(String user, String pwd, String res)
            throws Exception {
		// Five random characters key this login's authentication in the interruptable set; finally
		// removes it on every exit, the early return included.
		String taskId=UniqueIDentity.randomString(5);
        try{
            IAuthentication auth = this.mAuthWorker.getAuthentication();
            addInterruptable(taskId, auth);
            // Keep-alive is restarted on every login, even when the check below skips
            // authentication.
            this.packetWriter.startKeepAlive();

            // If the watcher already reports an authenticated state, no auth packet is sent and
            // the local flag and stored credentials are left unchanged.
            if(IMJStateWatcher.isAuthed())
                return;

            this.packetWriter.sendAuthPacket();
            // sendAuthPacket queues nothing when there is no current user id, yet these flags and
            // credentials are set anyway.
            this.authenticated = true;
            IMJStateWatcher.setAuthState(true);
            this.configuration.setUsername(user);
            this.configuration.setPassword(pwd);
            this.configuration.setResource(res);
        }finally {
            removeInterruptable(taskId);
        }
	}

	public void disconnect()
	{
		authenticated = false;
        IMJStateWatcher.setAuthState(false);

		if (!isConnected())
		{
			super.disconnect();
		}
		else
		{
			this.connected = false;
            // Closing a socket can block, so a call on the main thread hands the close to a pool
            // thread.
            if (AppContext.isRunningInMainThread())
			{
				//在主线程中调用时，移到线程中关闭网络资源
				final Socket staleSocket = this.socket;
				ThreadUtils.execute(2, new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (AuthConnecion.this)
						{
							// If connect() replaced the socket meanwhile, only the stale socket is
							// closed, leaving the new socket, reader and writer running.
							if (AuthConnecion.this.socket == staleSocket)
								closeNetResource();
							else
								closeSocket(staleSocket);
						}
					}
				});
			}
			else
			{
				closeNetResource();
			}
		}
	}

	private void closeNetResource()
	{
		if (this.packetWriter != null)
		{
			// PacketWriter.shutdown() is empty, so closing the socket below is what ends the
			// writer: its next write fails.
			this.packetWriter.shutdown();
		}
		if (this.packetReader != null)
		{
			this.packetReader.shutdown();
		}
		if (this.socket != null)
		{
			try
			{
				this.socket.close();
			}
			catch (IOException e)
			{
				MDLog.printErrStackTrace("wowo_im_im_exception", e);
			}
			this.socket = null;
		}
		super.disconnect();
		MDLog.i("wowo_im", "Connection disconnected! ");
	}

	public boolean isConnected()
	{
		return this.connected;
	}

	public boolean isAuthenticated()
	{
		return this.authenticated;
	}

	public boolean isUsingCompression()
	{
		return this.configuration.isUsingCompression();
	}

	@Override
	public void onError(String message, Throwable exception)
	{
		MDLog.i("wowo_im", "mira Connection onError. Thread:" + Thread.currentThread().getId());
		MDLog.printErrStackTrace("wowo_im_im_exception", exception);
		// Only a live connection reacts; disconnect() clears connected, so later reports from the
		// reader or writer are logged and then ignored.
		if (isConnected())
		{
            NotifyDispatcher.dispatch(new ScanDebugEvent("断开连接"));
			MDLog.i("wowo_im", "AuthConnecion onError. call disconnect." + "MSG:" + message);
			disconnect();
			// Listeners are called from an array copy, so a callback may add or remove listeners
			// without disturbing this loop.
			for (IConnectionEventListener listener : getConnectionEventListeners()
					.toArray(new IConnectionEventListener[0])) {
				listener.onError(message, exception);
			}
		}
	}
}
