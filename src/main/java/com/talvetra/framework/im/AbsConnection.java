/*
 * Common base for a long-lived IM connection. Subclasses implement connect, login, packet sending,
 * compression and heartbeats; this class keeps the handler tables, listeners, pending
 * interruptables and the sync worker. Incoming messages can be routed by message id or by action
 * through two concurrent maps. connectAndLogin runs connect and then login with the stored
 * configuration. lanuchSynchronizer needs a live connection and runs a Synchronizer on a
 * single-thread pool. disconnect destroys the synchronizer, notifies listeners, interrupts pending
 * packets and resets the receive time.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.auth.AuthenticationFactory;
import com.talvetra.framework.im.exception.IMJsonException;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.sync.SyncNetWorkMonitor;
import com.talvetra.framework.im.sync.SyncPropertiesFactory;
import com.talvetra.framework.im.sync.Synchronizer;
import com.talvetra.wwutil.log.Log4Android;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsConnection {

    /**
     * Handlers keyed by message id. Concurrent maps let different threads register and look up
     * handlers without extra locking.
     */
    private final Map<String, IMessageHandler> idHandlers = new ConcurrentHashMap<String, IMessageHandler>();
    /**
     * Handlers keyed by action type; getPrefixAdapters also returns this live map.
     */
    private final Map<String, IMessageHandler> actionHandlers = new ConcurrentHashMap<String, IMessageHandler>();

    protected final ConnectionConfiguration configuration;

    private String host;
    private int port;

    /**
     * Synchronized set, so listeners can be added or removed from several threads.
     */
    private Set<IConnectionEventListener> connectionEventListeners = Collections
            .synchronizedSet(new HashSet<IConnectionEventListener>());

    /**
     * Static, so every connection instance shares one map; clearing or interrupting through any
     * instance affects them all.
     */
    private static Map<String, IInterruptable> interruptableMap = new ConcurrentHashMap<String, IInterruptable>();

    private AuthenticationFactory authenticationFactory = new AuthenticationFactory();

    protected AbsAuthWorker mAuthWorker;

    /**
     * Created in the constructor and replaced each time a synchronizer is launched.
     */
    protected ExecutorService synchronizerLaunchPool = null;
    protected SyncPropertiesFactory syncParameterFactory = new SyncPropertiesFactory();

    protected Synchronizer synchronizer = null;

    public void setAuthWorker(AbsAuthWorker worker) {
        this.mAuthWorker = worker;
    }

    /**
     * Zero means nothing has been recorded since construction or the last disconnect.
     */
    private long lastReceiveTime = 0;

    public AbsConnection(ConnectionConfiguration config) {
        configuration = config;
        synchronizerLaunchPool = Executors.newSingleThreadExecutor();
    }

    public void setSyncPropertiesFactory(SyncPropertiesFactory factory) {
        syncParameterFactory = factory;
    }

    public ConnectionConfiguration getConfiguration() {
        return configuration;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public abstract boolean isConnected();

    public abstract boolean isAuthenticated();

    public abstract void login(String userName, String password, String resource) throws Exception;

    public abstract void sendPacket(Packet packet) throws Exception;

    public abstract void connect() throws Exception;

    public abstract void onError(String message, Throwable e);

    public abstract boolean isUsingCompression();

    public abstract void onCompressChanged() throws IOException;

    public abstract void sendHeartBeat(int keepAliveInterval);

    public AuthenticationFactory getAuthenticationFactory() {
        return authenticationFactory;
    }

    public void setAuthenticationFactory(AuthenticationFactory authenticationFactory) {
        this.authenticationFactory = authenticationFactory;
    }

    /**
     * Returns the live set itself; as with any Collections.synchronizedSet, callers who iterate it
     * must synchronize on it.
     */
    public Collection<IConnectionEventListener> getConnectionEventListeners() {
        return connectionEventListeners;
    }

    public void addConnectionEventListener(IConnectionEventListener connectionEventListener) {
        this.connectionEventListeners.add(connectionEventListener);
    }

    public void removeConnectionEventListener(IConnectionEventListener connectionEventListener) {
        this.connectionEventListeners.remove(connectionEventListener);
    }

    public void addInterruptable(String key, IInterruptable packet) {
        interruptableMap.put(key, packet);
    }

    public void removeAllInterruptable() {
        interruptableMap.clear();
    }

    public IInterruptable removeInterruptable(String packetID) {
        return interruptableMap.remove(packetID);
    }

    /**
     * Returns the action map itself, not a copy, so changes made through it alter routing.
     */
    public Map<String, IMessageHandler> getPrefixAdapters() {
        return actionHandlers;
    }

    /**
     * @param id      消息id
     * @param handler 处理器
     */
    public void registerIdHandler(String id, IMessageHandler handler) {
        // Registering an id that is already present replaces its earlier handler.
        idHandlers.put(id, handler);
    }

    /**
     * @param id 消息id
     */
    public void removeIdHandler(String id) {
        idHandlers.remove(id);
    }

    public void clearAllIdHandler() {
        idHandlers.clear();
    }

    public IMessageHandler findHandlerById(String id) {
        return idHandlers.get(id);
    }

    /**
     * @param action  消息类型
     * @param handler 处理器
     */
    public void registerActionHandler(String action, IMessageHandler handler) {
        actionHandlers.put(action, handler);
    }

    /**
     * @param action 消息类型
     */
    public void removeActionHandler(String action) {
        actionHandlers.remove(action);
    }

    public IMessageHandler findHandlerByAction(String action) {
        return actionHandlers.get(action);
    }

    protected void clearActionHandler() {
        actionHandlers.clear();
    }

    /**
     * Synchronized so that two callers cannot interleave connect and login on one instance. If
     * connect throws, login is skipped and the exception propagates.
     */
    public synchronized void connectAndLogin() throws Exception {
        connect();
        login();
    }

    /**
     * Uses the username, password and resource stored in the configuration.
     */
    public void login() throws Exception {
        login(configuration.getUsername(), configuration.getPassword(), configuration.getResource());
    }

    public void login(String userName, String password) throws Exception {
        login(userName, password, configuration.getResource());
    }

    public void lanuchSynchronizer() throws Exception {
        lanuchSynchronizer(configuration.getUsername());
    }

    public void lanuchSynchronizer(String username) throws Exception {
        Log4Android.w("lanuchSynchronizer");
        // A Synchronizer cannot start without a connection, so this throws IMJsonException.
        if (!this.isConnected()) {
            throw new IMJsonException("Server not connected");
        }

        // The old synchronizer's network monitor is saved before it is destroyed and given to the
        // new one. Only the first launch takes a monitor from the factory.
        SyncNetWorkMonitor saveMonitor = null;
        if (synchronizer != null) {
            saveMonitor = synchronizer.getNetWorkMonitor();
            synchronizer.destory();
        }

        synchronizer = new Synchronizer(this, this.syncParameterFactory.getSyncProperties(username));
        if (saveMonitor != null) {
            synchronizer.setNetWorkMonitor(saveMonitor);

        } else {
            synchronizer.setNetWorkMonitor(syncParameterFactory.getSyncNetWorkMonitor());
        }
        // shutdown lets an already submitted task finish but accepts no new ones, so a fresh
        // single-thread executor is created to run the new synchronizer.
        synchronizerLaunchPool.shutdown();
        synchronizerLaunchPool = Executors.newSingleThreadExecutor();
        synchronizerLaunchPool.execute(synchronizer);
    }

    public Synchronizer getSynchronizer() {
        return synchronizer;
    }

    public void setLastReceiveTime(long milliseconds) {
        this.lastReceiveTime = milliseconds;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public void disconnect() {
        Log4Android.i("dana AbsConnection disconnect");
        if( this.getSynchronizer() != null ){
            this.getSynchronizer().destory();
        }
        // Iterating an array copy means a listener that removes itself during
        // onConnectionDisconnected does not disturb the loop.
        for (IConnectionEventListener listener : this.getConnectionEventListeners()
                .toArray(new IConnectionEventListener[0])) {
            listener.onConnectionDisconnected();
        }

        for (IInterruptable packet : interruptableMap.values()) {
            if (packet != null) {
                try {

                    // Each interrupt is wrapped on its own, so a throwing entry does not stop the
                    // rest. Entries stay in the map after they are interrupted.
                    packet.interrupt();

                } catch (Exception e) {

                }
            }
        }

        // Resetting to zero marks that nothing has been received on the new session.
        lastReceiveTime = 0;
    }

    /**
     * Runs the same interrupt loop as disconnect, but without destroying the synchronizer,
     * notifying listeners or resetting the receive time.
     */
    public void interruptPackets(){
        for (IInterruptable packet : interruptableMap.values()) {
            if (packet != null) {
                try {

                    packet.interrupt();

                } catch (Exception e) {

                }
            }
        }
    }
}
