/*
 * Abstract base of the IM connection. It keeps the config, state, user id, string-keyed request
 * and response callback maps, listeners, and a single-thread executor that runs the Synchronizer.
 * Subclasses supply the transport, and start runs doConnect and then connect with the configured
 * host, path and heartbeat. launchSynchronizer needs a live connection and replaces any running
 * synchronizer, while disconnect tears it down, notifies listeners and cancels pending tasks. The
 * pending-task map is static, so every instance shares it.
 */
package unnamed;

import com.talvetra.framework.im.exception.IMJsonException;
import com.talvetra.framework.im.sync.SyncPendingQueue;
import com.talvetra.framework.im.sync.SyncPropertiesManager;
import com.talvetra.framework.im.sync.Synchronizer;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理连接，异步操作接口，方法由具体实现类提供
 */
public abstract class ImConnection {

	protected final ConnectionConfig config;
	private int state;
	protected ImBase components;
	private String userId;
	/**
	 * ConcurrentHashMap rejects null keys and values, so any put, get or remove with a null key
	 * throws NullPointerException.
	 */
	private final Map<String, PacketSender> requestCallbacks = new ConcurrentHashMap<>();
	private final Map<String, PacketSender> responseCallbacks = new ConcurrentHashMap<>();
	/**
	 * Static, so tasks added through one connection are cancelled by disconnect on any other.
	 */
	private static Map<String, Cancellable> pendingTasks = new ConcurrentHashMap<>();
	private Set<ConnectionListener> listeners = Collections.synchronizedSet(new HashSet<ConnectionListener>());
	private WaiterFactory sequencer = new WaiterFactory();

	protected ExecutorService executor = null;

	protected SyncPropertiesManager syncStrategy = new SyncPropertiesManager();
	protected Synchronizer syncTask = null;
	private long lastActiveTime = 0;

	public ImConnection(ConnectionConfig config) {
		this.config = config;
		// Replaced by a fresh executor on every launchSynchronizer call.
		executor = Executors.newSingleThreadExecutor();
	}

	public void setComponents(ImBase components) {
		this.components = components;
	}

	public void setSyncStrategy(SyncPropertiesManager strategy) {
		this.syncStrategy = strategy;
	}

	public ConnectionConfig getConfig() {
		return config;
	}

	public String getUserId() {
		return userId;
	}

	public int getState() {
		return state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public WaiterFactory getSequencer() {
		return sequencer;
	}

	public void setSequencer(WaiterFactory sequencer) {
		this.sequencer = sequencer;
	}

	public Collection<ConnectionListener> getListeners() {
		return listeners;
	}

	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	public void addPendingTask(String key, Cancellable task) {
		pendingTasks.put(key, task);
	}

	public void clearPendingTasks() {
		pendingTasks.clear();
	}

	public Cancellable removePendingTask(String key) {
		return pendingTasks.remove(key);
	}

	/**
	 * Returns the live map, so changes made by callers affect this connection.
	 */
	public Map<String, PacketSender> getResponseCallbacks() {
		return responseCallbacks;
	}

	public void putRequestCallback(String key, PacketSender callback) {
		requestCallbacks.put(key, callback);
	}

	public void removeRequestCallback(String key) {
		requestCallbacks.remove(key);
	}

	public void clearRequestCallbacks() {
		requestCallbacks.clear();
	}

	public PacketSender getRequestCallback(String key) {
		return requestCallbacks.get(key);
	}

	public void putResponseCallback(String key, PacketSender callback) {
		responseCallbacks.put(key, callback);
	}

	public void removeResponseCallback(String key) {
		responseCallbacks.remove(key);
	}

	public PacketSender getResponseCallback(String key) {
		return responseCallbacks.get(key);
	}

	protected void clearResponseCallbacks() {
		responseCallbacks.clear();
	}

	public abstract boolean isConnected();

	public abstract boolean isLoggedIn();

	public abstract boolean isSyncing();

	public abstract void send(Sendable sendable) throws Exception;

	public abstract void onError(String eventName, Throwable exception);

	public abstract void onCloseCode(int code);

	public abstract void doConnect() throws Exception;

	public abstract void connect(String host, String path, String proxy) throws Exception;

	public abstract void flush() throws IOException;

	/**
	 * Synchronized so two start calls on one instance cannot interleave doConnect and connect.
	 */
	public synchronized void start() throws Exception {
		doConnect();
		connectWithConfig();
	}

	public void connectWithConfig() throws Exception {
		connect(this.config.getHost(), this.config.getPath(), this.config.getHeartbeat());
	}

	public void connectWithToken(String host, String path) throws Exception {
		connect(host, path, this.config.getHeartbeat());
	}

	public void startSync() throws Exception {
		launchSynchronizer(this.config.getHost());
	}

	/**
	 * 启动同步器，沿用旧同步器中未处理的队列
	 */
	public void launchSynchronizer(String host) throws Exception {
		LogUtil.logWarning("lanuchSynchronizer");
		if (!isConnected()) {
			throw new IMJsonException("Server not connected");
		}

		// The old synchronizer's pending queue is taken before destroy, so items queued before a
		// relaunch pass to the new synchronizer instead of being lost.
		SyncPendingQueue deferItems = null;

		if (syncTask != null) {
			deferItems = syncTask.getPendingQueue();
			syncTask.destroy();
		}

		// Properties are looked up per host, so startSync and a direct call with another host can
		// sync with different settings.
		syncTask = new Synchronizer(this, syncStrategy.getProperties(host));
		if (deferItems != null)
			syncTask.setPendingQueue(deferItems);
		else
			syncTask.setPendingQueue(syncStrategy.newPendingQueue());

		// shutdown lets work already on the old executor finish but accepts nothing new, so the
		// new synchronizer runs on a fresh single thread.
		executor.shutdown();
		executor = Executors.newSingleThreadExecutor();

		executor.execute(syncTask);
	}

	public Synchronizer getSyncTask() {
		return syncTask;
	}

	public void setLastActiveTime(long time) {
		lastActiveTime = time;
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	public void disconnect() {
		LogUtil.logInfoObject("robin AbsConnection disconnect");
		if (getSyncTask() != null) {
			getSyncTask().destroy();
		}

		for (ConnectionListener l : getListeners()) {
			l.onClosed();
		}

		// Tasks are cancelled but left in the map; clearPendingTasks or removePendingTask must
		// remove them.
		for (Cancellable request : pendingTasks.values()) {
			if (request == null)
				continue;

			// A failing cancel is ignored so the remaining tasks still get cancelled.
			try {
				request.cancel();
			} catch (Exception e) {
			}
		}

		// Resets the activity time to its initial value of 0.
		lastActiveTime = 0;
	}

	/**
	 * 取消所有的异步操作
	 */
	public void cancelAllPendingTasks() {

		// Same loop as disconnect, without touching the synchronizer, the listeners or
		// lastActiveTime.
		for (Cancellable request : pendingTasks.values()) {
			if (request == null)
				continue;

			try {
				request.cancel();
			} catch (Exception e) {
			}
		}
	}
}
