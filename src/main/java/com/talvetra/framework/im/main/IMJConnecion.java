/*
 * Opens a TCP connection to the configured IM server and runs the shared packet reader and writer
 * from mAuthWorker on its streams. buildSocket connects on a pool thread while the caller waits on
 * a lock for at most TIMEOUT_CONNECT. A timeout flag, read and written under that lock, makes a
 * socket that completes too late get closed by the worker. login() authenticates synchronously
 * through the worker's IAuthentication, then starts keep-alive. disconnect() closes everything on
 * the calling thread, and onError() disconnects and tells every registered listener.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.ConnectionConfiguration;
import com.talvetra.framework.im.IConnectionEventListener;
import com.talvetra.framework.im.auth.IAuthentication;
import com.talvetra.framework.im.exception.ConnectTimeoutException;
import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.io.PacketWriter;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.utils.UniqueIDentity;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMJConnecion extends AbsConnection
{
    public static final int TIMEOUT_CONNECT = 10 * 1000;

	protected Socket socket = null;

	private PacketReader packetReader = null;

	private PacketWriter packetWriter = null;

	private boolean authenticated = false;

	private boolean connected = false;

	public IMJConnecion(ConnectionConfiguration config)
	{
		super(config);
	}

	@Override
	public void connect() throws Exception
	{
		if (this.isConnected())
			disconnect();
		String host = this.configuration.getHost();
		int port = this.configuration.getPort();


		MDLog.i("wowo_im", "try connect to server , " + host + ":" + port);
		long startTime = System.currentTimeMillis();

        // No timings or address bookkeeping here; a failure from buildSocket reaches the caller
        // with connected still false.
        this.socket = buildSocket(host, port);
        MDLog.i("wowo_im", "connect success , " + host + ":" + port);
        MDLog.i("wowo_im", "olinimj-------连接成功 " + host + ":" + port);

		setHost(host);
		setPort(port);

		startTime = System.currentTimeMillis();

		this.connected = true;

		this.packetReader = mAuthWorker.getPacketReader();
		this.packetWriter = mAuthWorker.getPacketWriter();
		this.packetReader.startup(this.socket.getInputStream());
		this.packetWriter.startup(this.socket.getOutputStream());

		this.configuration.clearCommpression();
	}

	private Socket buildSocket(String host, int port) throws Exception {
		final Socket[] sockets = new Socket[1];
        final Exception[] throwables = new Exception[1];
        final Object lock = new Object();
		final AtomicBoolean timeout = new AtomicBoolean(false);
        ThreadUtils.execute(2, new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // The Socket(host, port) constructor connects with no explicit timeout, so
                    // only the wait below bounds how long connect() blocks.
                    sockets[0] = new Socket(host, port);

                    synchronized (lock)
                    {
                        // The waiter sets timeout under this same lock, so a socket that completes
                        // after the waiter gave up is closed here rather than left open.
                        if (timeout.get())
                        {
                            sockets[0].close();
                            sockets[0] = null;
                        }
                    }
                }
                catch (Exception e)
                {
                    throwables[0] = e;
                }
                finally
                {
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
                long deadline = System.currentTimeMillis() + TIMEOUT_CONNECT;
                long remaining = TIMEOUT_CONNECT;
                // The deadline makes early or spurious wakeups wait only for the rest, e.g. a
                // wakeup at 3,000 ms waits 7,000 ms more.
                while (sockets[0] == null && throwables[0] == null && remaining > 0)
                {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
            catch (InterruptedException e)
            {
                // The interrupt status is restored; a result that has already arrived is still
                // used, otherwise timeout is set so a late socket gets closed and the interrupt is
                // rethrown.
                Thread.currentThread().interrupt();
                if (sockets[0] == null && throwables[0] == null)
                {
                    timeout.set(true);
                    throw e;
                }
            }

            // An error is checked before the timeout, so a connect failure keeps its own
            // exception.
            if (throwables[0] != null)
            {
                throw throwables[0];
            }
            if (sockets[0] == null)
            {
                timeout.set(true);
                throw new ConnectTimeoutException("[" + host + ":" + port + "] " + "connect timeout, total time="+TIMEOUT_CONNECT);
            }
        }

        return sockets[0];
	}

	public void onCompressChanged()
            throws IOException
	{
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
			// Both checks throw to the caller; unlike AuthConnecion there is no toast, event or
			// onError call.
			throw new IllegalStateException("Not connected to server.");
		}
		if ((packet == null) || (this.packetWriter == null))
		{
            throw new NullPointerException("Packet or Writer is null.");
		}
		this.packetWriter.writePacket(packet);
	}

    @Override
    public void sendHeartBeat(int status)
    {
		// A heartbeat is sent only with a writer and a live connection; sendHeartBeat may start
		// keep-alive first.
		if (packetWriter != null && isConnected()) {
			this.packetWriter.sendHeartBeat();
		}
    }

	public void login(String user, String pwd, String res)
            throws Exception {
        IAuthentication auth = this.mAuthWorker.getAuthentication();
        addInterruptable(UniqueIDentity.randomString(5), auth);
        // If authenticate throws, keep-alive is not started, authenticated stays false and the
        // credentials are not stored.
        auth.authenticate(user, pwd, res, configuration.getClientVersion());
        this.packetWriter.startKeepAlive();
        //认证通过
        this.authenticated = true;
        this.configuration.setUsername(user);
        this.configuration.setPassword(pwd);
        this.configuration.setResource(res);
	}

	public void disconnect()
	{
		authenticated = false;

		if (!isConnected())
		{
			super.disconnect();
		}
		else
		{
			// Here the shutdown and socket close run on the calling thread, whichever it is.
			this.connected = false;
			if (this.packetWriter != null)
			{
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
					MDLog.printErrStackTrace("wowo_im", e);
				}
				this.socket = null;
			}
			super.disconnect();
			MDLog.i("wowo_im", "Connection disconnected! ");
		}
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
		MDLog.printErrStackTrace("wowo_im", exception);
		// Only a live connection reacts; disconnect() clears connected, so a second error report
		// does not notify listeners again.
		if (isConnected())
		{
			disconnect();
			for (IConnectionEventListener listener : getConnectionEventListeners()
					.toArray(new IConnectionEventListener[0])) {
				listener.onError(message, exception);
			}
		}
	}
}
