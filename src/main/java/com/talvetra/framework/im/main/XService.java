/*
 * Android service that owns the single IM connection and the objects around it. initialize builds
 * the connection and its action handlers, starts the send and heartbeat dispatchers, attaches the
 * IMJConnector reconnector, stores the server address and registers broadcast receivers for stop,
 * restart and clear actions. login runs a LoginTask on a worker thread that connects,
 * authenticates and starts the synchronizer; onLoginSuccess then resumes sending. onDisconnected
 * pauses sending and asks the reconnector to wait for an automatic reconnect. Shared status lives
 * in static fields here and in IMJStatus, and onDestroy resets them all.
 */
package com.talvetra.framework.im.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.ConnectionConfiguration;
import com.talvetra.framework.im.main.face.FaceMessageHandler;
import com.talvetra.framework.im.main.message.UserMessageHandler;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.sauth.AuthWorkerV1;
import com.talvetra.framework.im.task.TextMessageTask;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.NetworkUtils;

import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.EventCallback;

@SuppressWarnings("unused")
public class XService extends Service implements EventCallback {
	
    /**
     * Action names are prefixed with the process name, so each process gets its own broadcast
     * names.
     */
    public static final String STOP_ACTION = WowoUtils.getProcessName() + ".action.stopxmpp";
    public static final String RESTART_ACTION = WowoUtils.getProcessName() + ".action.restartxmpp";
    public static final String RESEND_ACTION = WowoUtils.getProcessName() + ".action.resendtask";
    public static final String CLEAR_XMPP_INFO_ACTION = WowoUtils.getProcessName() + ".action.xmpp.xmppinfo.clear";
    /* 各标识符 */
    public static final String appConfigs0 = "appconfigs_0";
    public static final String appConfigs1 = "appconfigs_1";

    /**
     * Set by createConnection; the methods here assume it is non-null once initialize has run.
     */
    public AbsConnection connection;
    public SendTaskDispather taskManager = null;
    public SyncSendTaskDispather heartbeat = null;
    private IMJConnector reconnector = null;
    private DisconnectionReceiver disconnectionReceiver = null;
    private BroadcastReceiver stopReceiver = null;
    private BroadcastReceiver restartReceiver = null;
    private BroadcastReceiver resendReceiver = null;
    /**
     * True from the moment a login is scheduled until its LoginTask finishes; it is one of the
     * guards against overlapping logins.
     */
    private boolean loggingIn = false;
    /**
     * Holds the first three characters of the device digest computed in configureServer.
     */
    private String username = "";
    /**
     * Held for the whole LoginTask, so two login runs never overlap.
     */
    private Lock loginLock = new ReentrantLock();
    
    /**
     * Set in onCreate and initialize and cleared in onDestroy; dispatchAction uses it to tell
     * whether a service is alive.
     */
    private static XService instance;
    private boolean started = false;
    private Object syncLock = new Object();
    /**
     * Static, so the value is shared by every service instance; getOnline and setOnline read and
     * write it.
     */
    private static boolean online = false;
    /**
     * Written by SocketConnection after a socket connects, and cleared when a login fails.
     */
    public static String connectedHost = "";
    private static NoOpActionListener helper;
    /**
     * True from the start of a login until a failure, a disconnection or a destroy; while it is
     * true, login only sends a heartbeat.
     */
    static boolean working = false;
    
    private LocalBinder binder = new LocalBinder();
	
    private static final String RESET_USERBOOT_EXTRA = "ResetUserboot";
    private static final String KILL_REBOOT_EXTRA = "KillReboot";
    
    /**
     * Returned from onBind, so clients bound in the same process can reach this service object
     * directly.
     */
    public class LocalBinder extends Binder {
        public XService getService() {
            return XService.this;
        }
    }

    /**
     * Does nothing when no service instance exists; otherwise the bundle and action go to the
     * application's dispatcher.
     */
    public static void dispatchAction(Bundle bundle, String action) {
        if (instance == null) {
            return;
        }
        WowoUtils.getWowoApplication().postDispatchMessage(bundle, action);
    }

	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MDLog.i("wowo_im_XService","oncreated");
        // started is set by initialize and cleared only by onDestroy, so initialize runs once per
        // live instance.
        if (!started) {
            initialize();
        }
        // Below API 18 the service is made foreground with an empty notification; newer versions
        // skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(9998, new Notification());
        }
    }
	
	/**
	 * The order matters: createConnection sets the connection field and starts a login, the
	 * dispatchers wrap that connection, and the reconnector must exist before configureServer
	 * because recordHostAndPort calls into it.
	 */
	private synchronized void initialize() {
        // Replaces a static instance that is missing or belongs to another service object.
        if (instance == null || instance.hashCode() != hashCode()) {
            instance = this;
        }
        started = true;
        IMJStatus.serviceLanched = true;
        AbsConnection conn = createConnection();
        taskManager = new SendTaskDispather(conn);
        heartbeat = new SyncSendTaskDispather(conn);
        helper = new NoOpActionListener();
        // Add the reconnector.
        reconnector = new IMJConnector(getXService());
        connection.addConnectionEventListener(reconnector);
        taskManager.start();
        heartbeat.start();
        configureServer();

        disconnectionReceiver = new DisconnectionReceiver(this);

        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MDLog.d("wowo_im_XService", " stopSelfReceiver onReceive");
                // The stop broadcast runs the full teardown directly.
                onDestroy();
            }
        };
        IntentFilter stopFilter = new IntentFilter(XService.STOP_ACTION);
        // Priority 500 places these receivers relative to others for the same action when the
        // broadcast is ordered.
        stopFilter.setPriority(500);
        BaseReceiver.registerNotExported(this, stopReceiver, stopFilter);


        restartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MDLog.d("wowo_im_XService", "------------ onReceive & onDisconnected");
                // The restart broadcast only drops the connection; this receiver starts no login
                // itself.
                connection.disconnect();
            }
        };

        IntentFilter restartFilter = new IntentFilter(XService.RESTART_ACTION);
        restartFilter.setPriority(500);
        BaseReceiver.registerNotExported(this, restartReceiver, restartFilter);

        resendReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        IntentFilter resendFilter = new IntentFilter(XService.RESEND_ACTION);
        resendFilter.setPriority(500);
        BaseReceiver.registerNotExported(this, resendReceiver, resendFilter);


	}

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean status) {
        online = status;
    }

    /**
     * Chooses the server from system properties with built-in defaults, stores it through
     * recordHostAndPort, copies it into IMJStatus, and then derives a short key from device
     * identity.
     */
    private void configureServer() {
        int port = -1;
        String host ="";

        // Setup the default server and port; the system properties "wowo.im.host" and
        // "wowo.im.port" name another server (the local stand-in of the IM server).
        host = System.getProperty("wowo.im.host", "im.gateway.example");
        port = Integer.getInteger("wowo.im.port", 8443);
        // A non-empty host keeps the property port or 8443, while an empty host gives host empty
        // and port -1. For example, with neither property set, host is im.gateway.example and port
        // is 8443.
        if (!TextUtils.isEmpty(host)) {
            port = Integer.getInteger("wowo.im.port", 8443);
        } else {
            host = "";
            port = -1;
        }
        // Stores host and port in the configuration, then the stats read them back.
        recordHostAndPort(host, port);
        ConnectionConfiguration config = connection.getConfiguration();
        IMJStatus.host = config.getHost();
        IMJStatus.port = config.getPort();

        // The digest input is the process name, secure id, device id, the text android: and the
        // inner version code, joined in that order; the first three characters of the md5 string
        // become username and the config's key field flag.
        StringBuilder b = new StringBuilder();
        b.append(WowoUtils.getProcessName());
        b.append(WowoUtils.getSecureId());
        b.append(WowoKit.getDeviceId());
        b.append("android:");
        b.append(WowoUtils.getInnerVersionCode());
        String md5String = DigestUtils.md5(b.toString());
        username = md5String.substring(0, 3);
        config.setKeyFieldFlag(username);
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        MDLog.d("wowo_im_XService", "onStartCommand");
        return START_STICKY;
    }

    @Override
    public synchronized void onDestroy() {
        MDLog.d("wowo_im_XService", "onDestroy");
        started = false;
        instance = null;
        // Shutdown the state manager and cleanup the connections.
        if (taskManager != null) {
            taskManager.stop();
        }
        if (heartbeat != null) {
            heartbeat.stop();
        }
        if (reconnector != null) {
            reconnector.destory();
        }

        if (connection != null) {
            // The reconnector is detached before disconnect is called, so it is no longer
            // registered when the connection goes down.
            connection.removeConnectionEventListener(reconnector);
            connection.disconnect();
            connection.removeAllInterruptable();
        }

        // Each receiver is nulled after it is unregistered, so a second onDestroy, such as stop
        // after a stop broadcast, does not unregister it again.
        if (resendReceiver != null) {
            unregisterReceiver(resendReceiver);
            resendReceiver = null;
        }
        if (disconnectionReceiver != null) {
            unregisterReceiver(disconnectionReceiver);
            disconnectionReceiver = null;
        }

        if (stopReceiver != null) {

            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
            restartReceiver = null;
        }
        helper = null;

        setOnline(false);
        working = false;
        IMJStatus.isConnected = false;
        IMJStatus.realStatus = false;
        IMJStatus.sessionId = "";
        IMJStatus.serviceLanched = false;
    }

    /**
     * Runs the same teardown as onDestroy.
     */
    public void stop() {
        onDestroy();
    }

    private void shutdown() {
        taskManager.stop();
        heartbeat.stop();
        reconnector.destory();
        connection.clearAllIdHandler();
        if (connection.getSynchronizer() != null) {
            connection.getSynchronizer().destory();
        }
        IMJStatus.isConnected = false;
    }

    /**
     * The configuration holds host and port; getHost and getPort read them back.
     */
    public AbsConnection createConnection() {
        // Fixed values are set here: resource android, keep-alive 30 and client version 1; host
        // and port use the same properties and defaults as configureServer.
        ConnectionConfiguration config = new ConnectionConfiguration();
        config.setResource("android");
        config.setHost(System.getProperty("wowo.im.host", "im.gateway.example"));
        config.setPort(Integer.getInteger("wowo.im.port", 8443));
        config.setKeepAliveInterval(30);
        config.setClientVersion(1);
        config.setUsername("test");
        config.setPassword("password");

        connection = new AuthConnecion(config);
        connection.setSyncPropertiesFactory(new IMJSyncPropertiesFactory());

        // Incoming actions are routed by name, with set, msg and scan.face each going to their own
        // handler.
        SetHandler router = new SetHandler(connection);
        connection.registerActionHandler("set", router);

        new NewMessageHandler();

        UserMessageHandler handler = new UserMessageHandler();
        connection.registerActionHandler("msg", handler);

        FaceMessageHandler handler2 = new FaceMessageHandler();
        connection.registerActionHandler("scan.face", handler2);
        // login returns at once and does the connect work on a worker thread, so createConnection
        // does not block on the network.
        login();
        return connection;
    }

    /**
     * 发送消息到服务器
     */
    public void sendMessage(BaseMessage message) throws RemoteException {
        // Messages are not sent directly; they are queued on taskManager, which onDisconnected
        // pauses while offline.
        TextMessageTask task = new TextMessageTask(message);
        taskManager.put(task);
    }

    public void sendPacket(Packet packet) {
        // A null packet or a missing connection is ignored, and send failures are only logged, so
        // callers never see an error.
        if (packet != null && connection != null) {
            try {
                connection.sendPacket(packet);
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im", e);
            }

        }
    }

    public void setState(int state){
        // Forwards the state value as a heartbeat on the connection.
        connection.sendHeartBeat(state);
    }

    /* 登陆 */
    public synchronized void login() {
        // No login is attempted without a current user id.
        if (TextUtils.isEmpty(WowoUtils.getWowoId()))
            return;
        MDLog.i("wowo_im_XService", "kellan XService login");

        // Any one of these skips the login: a login already working, already online, no network,
        // already authenticated, or a LoginTask still running.
        boolean ignoreLogin = working
                || this.getOnline() || !NetworkUtils.isNetworkAvailable()
                || this.connection.isAuthenticated() || this.loggingIn;

        if (ignoreLogin) {
            MDLog.d("wowo_im_XService",
                        "kellan XService ignoreLogin.... condition hit!");
            // While a login is working, a heartbeat with state 0 is sent instead of logging in
            // again.
            if (working) {
                connection.sendHeartBeat(0);
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... isXServiceWorking:>>>>>%b",
                            working);
            }
            if (!this.getOnline())
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... !getApp().isOnline>>>>>%b",
                            !this.getOnline());
            if (!NetworkUtils.isNetworkAvailable())
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... !MomoKit.isNetworkAvailable>>>>>%b",
                            !NetworkUtils.isNetworkAvailable());
            if (this.connection.isAuthenticated())
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... connection.isAuthenticated:>>>>>%b",
                            this.connection.isAuthenticated());
            if (this.loggingIn)
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... logining:>>>>>>%b",
                            this.loggingIn);

            MDLog.d("wowo_im_XService",
                    "-----------ignoreLogin, loginSuccess=%b, logining=%b , username=%s");
            this.connection.isAuthenticated();
            return;
        }
        // Both flags are set inside this synchronized method before the task is queued, so a
        // second login call in between sees them and is ignored.
        working = true;
        this.loggingIn = true;

        Runnable task = new LoginTask();
        ThreadUtils.execute(2, task);
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }


    private class LoginTask implements Runnable {

        @Override
        public void run() {
            MDLog.d("wowo_im_XService",
                        "kellan XmppLoginThread start work");
            // The lock is taken before the outer try, so the finally that releases it always runs
            // with the lock held.
            XService.this.loginLock.lock();
            long startTime = System.currentTimeMillis();
            try {
                ConnectionConfiguration config = XService.this.connection.getConfiguration();
                try {
                    MDLog.d("wowo_im_XService",
                                "kellan XmppLoginThread connection.connectAndLogin %s : %d",
                                config.getHost(),
                                config.getPort());
                    // A fresh AuthWorkerV1 is set for every attempt before connectAndLogin.
                    XService.this.connection.setAuthWorker(new AuthWorkerV1(XService.this.connection));
                    XService.this.connection.connectAndLogin();
                    XService.this.connection.lanuchSynchronizer();

                    // onLoginSuccess runs only if connect, login and the synchronizer start all
                    // succeed; the IMJStatus address is updated afterward.
                    XService.this.onLoginSuccess();
                    IMJStatus.host = config.getHost();
                    IMJStatus.port = config.getPort();
                } catch (Exception e) {
                    // On failure the host is cleared and working is reset, so later login calls
                    // are not ignored, and then the connection is dropped.
                    connectedHost = "";
                    working = false;
                    MDLog.printErrStackTrace("wowo_im_XService", e,
                            "XmppLoginThread_handle_exception");
                    connection.disconnect();
                }
            } finally {
                // loggingIn is reset on every path, success or failure.
                XService.this.loggingIn = false;
                XService.this.loginLock.unlock();
                // statistics
                long endTime = System.currentTimeMillis();
                long timeConsume = endTime - startTime;
                // TotalTime records the full duration of the attempt, failed attempts included.
                IMJStatus.TotalTime = timeConsume;
            }
        }
    }

    /**
     * 成功登陆后的动作
     * Synchronized: the LoginTask started inside initialize() can get here before initialize() has
     * made taskManager, heartbeat and reconnector; it waits for it.
     */
    private synchronized void onLoginSuccess() {
        // A paused dispatcher is resumed with startOnPause; otherwise rework is called.
        if (this.taskManager.isPause())
            this.taskManager.startOnPause();
        else
            this.taskManager.rework();
        this.heartbeat.start();
        this.reconnector.clearFailed();//开启自动重连

        // The status flags and online are set only after the dispatchers are running again.
        IMJStatus.isConnected = true;
        IMJStatus.realStatus = true;
        this.setOnline(true);
        this.onConnected();
    }

    private void onConnected() {

    }

    /**
     * Called on connection loss. It pauses queued sending and clears online, working and
     * IMJStatus.isConnected, so the next login is not ignored; with tryReconnect it also asks the
     * reconnector to wait for an automatic reconnect. taskManager and reconnector are null-checked
     * because they are created after the connection.
     */
    public void onDisconnected(boolean tryReconnect) {
        MDLog.d("wowo_im_XService", "kellan XService onDisconnected");
        this.setOnline(false);
        working = false;
        IMJStatus.isConnected = false;
        if (taskManager != null)
            taskManager.pause();
        if (tryReconnect) {// wait auto connect
            MDLog.d("wowo_im_XService", "kellan XService call waitAutoConnect");
            if (reconnector != null)
                reconnector.waitAutoConnect();
        }
    }

    public void onServerChanged(String param,int index) {
    }

    public SendTaskDispather getTaskManager() {
        return this.taskManager;
    }

    /**
     * Updates both the configuration and the reconnector's copy, so the reconnector must already
     * exist when this runs.
     */
    public void recordHostAndPort(String host, int port) {
        ConnectionConfiguration config = connection.getConfiguration();
        config.setHost(host);
        config.setPort(port);
        MDLog.d("wowo_im_XService", "recordCurrentHostAndPort(%s, %d)", host, port);
        reconnector.recordCurrentHostAndPort(host, port);
    }

    public void onIdle() {
    }

    public XService getXService() {
        return this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        MDLog.d("wowo_im_XService", "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MDLog.d("wowo_im_XService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Reports whether the connection is authenticated, not merely whether a socket is open.
     */
    public boolean isConnected() {
        return connection.isAuthenticated();
    }

    public String getHost() {
        return connection.getConfiguration().getHost();
    }

    public int getPort() {
        return connection.getConfiguration().getPort();
    }

    @Override
    public void onEvent(String host, int port) {
        // The port is passed as onServerChanged's index argument.
        onServerChanged(host, port);
        this.recordHostAndPort(host, port);
    }

    /**
     * When the app's task is removed, a one-shot alarm restarts this service 1000 ms later on the
     * elapsed-realtime clock, with KILL_REBOOT_EXTRA set to true; ELAPSED_REALTIME does not wake a
     * sleeping device. Any failure is logged, and the base method still runs.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            Intent intent = new Intent(getApplicationContext(), this.getClass());
            intent.setPackage(getPackageName());
            intent.putExtra(KILL_REBOOT_EXTRA, true);
            PendingIntent restartServiceIntent = PendingIntent.getService(
                    getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000, restartServiceIntent);
        } catch (Throwable e) {
            MDLog.printErrStackTrace("wowo_im_im_exception", e);
        }
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Registers itself for CLEAR_XMPP_INFO_ACTION on construction and drops the connection when
     * that action arrives; the service unregisters it in onDestroy.
     */
    public class DisconnectionReceiver extends BaseReceiver {
        public DisconnectionReceiver(Context context) {
            super(context);
            this.register(CLEAR_XMPP_INFO_ACTION);
        }

        @Override
        public void handleReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLEAR_XMPP_INFO_ACTION)) {
                connection.disconnect();
            }
        }
    }

}
