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

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.main.face.FaceResponseHandler;
import com.talvetra.framework.im.task.TextMessageTask;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.NetworkUtils;

import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ActionMessageHandler;
import unnamed.ConnectionConfig;
import unnamed.ConnectionFactory;
import unnamed.ConnectionStats;
import unnamed.EventCallback;
import unnamed.ImConnection;
import unnamed.Sendable;
import unnamed.TaskExecutor;

@SuppressWarnings("unused")
public class XService extends Service implements EventCallback {
	
    /**
     * Prefixed with the process name, so each process uses its own action strings.
     */
    public static final String STOP_ACTION = WowoUtils.getProcessName() + ".action.stopxmpp";
    public static final String RESTART_ACTION = WowoUtils.getProcessName() + ".action.restartxmpp";
    public static final String RESEND_ACTION = WowoUtils.getProcessName() + ".action.resendtask";
    public static final String CLEAR_XMPP_INFO_ACTION = WowoUtils.getProcessName() + ".action.xmpp.xmppinfo.clear";
    /* 各标识符 */
    public static final String appConfigs0 = "appconfigs_0";
    public static final String appConfigs1 = "appconfigs_1";

    public ImConnection connection;
    public TaskScheduler taskManager = null;
    public NoOpConnectionListener heartbeat = null;
    private ImConnectionManager reconnector = null;
    private DisconnectionReceiver disconnectionReceiver = null;
    private BroadcastReceiver stopReceiver = null;
    private BroadcastReceiver restartReceiver = null;
    private BroadcastReceiver resendReceiver = null;
    private boolean loggingIn = false;
    private String username = "";
    private Lock loginLock = new ReentrantLock();
    
    /**
     * Static, so dispatchAction can tell whether a service object currently exists.
     */
    private static XService instance;
    private boolean started = false;
    private Object syncLock = new Object();
    private static boolean online = false;
    public static String connectedHost = "";
    private static NoOpActionListener helper;
    static boolean working = false;
    
    private LocalBinder binder = new LocalBinder();
	
    private static final String RESET_USERBOOT_EXTRA = "ResetUserboot";
    private static final String KILL_REBOOT_EXTRA = "KillReboot";
    
    public class LocalBinder extends Binder {
        public XService getService() {
            return XService.this;
        }
    }

    /**
     * Drops the action whenever no instance exists, before onCreate or after onDestroy.
     */
    public static void dispatchAction(Bundle bundle, String action) {
        if (instance == null) {
            return;
        }
        WowoUtils.getWowoApplication().dispatchAction(bundle, action);
    }

	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MDLog.i("wowo_im_XService","oncreated");
        if (!started) {
            initialize();
        }
        // The empty foreground notification is used only below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(9998, new Notification());
        }
    }
	
	/**
	 * Order matters: createConnection assigns the connection field and already calls login(). The
	 * reconnector must exist before configureServer, because recordHostAndPort calls it.
	 */
	private synchronized void initialize() {
        if (instance == null || instance.hashCode() != hashCode()) {
            instance = this;
        }
        started = true;
        ConnectionStats.serviceRunning = true;
        ImConnection conn = createConnection();
        taskManager = new TaskScheduler(conn);
        heartbeat = new NoOpConnectionListener(conn);
        helper = new NoOpActionListener();
        // Add the reconnector.
        reconnector = new ImConnectionManager(getXService());
        // createConnection assigned this field, so it is the same object as conn.
        connection.addListener(reconnector);
        taskManager.start();
        heartbeat.start();
        configureServer();

        disconnectionReceiver = new DisconnectionReceiver(this);

        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MDLog.d("wowo_im_XService", " stopSelfReceiver onReceive");
                // Runs the teardown directly; onDestroy also unregisters this receiver.
                onDestroy();
            }
        };
        IntentFilter stopFilter = new IntentFilter(XService.STOP_ACTION);
        // Priority only orders delivery of ordered broadcasts.
        stopFilter.setPriority(500);
        registerReceiver(stopReceiver, stopFilter);


        restartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MDLog.d("wowo_im_XService", "------------ onReceive & onDisconnected");
                // Only disconnects; reconnecting is left to the connection's listeners.
                connection.disconnect();
            }
        };

        IntentFilter restartFilter = new IntentFilter(XService.RESTART_ACTION);
        restartFilter.setPriority(500);
        registerReceiver(restartReceiver, restartFilter);

        resendReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        IntentFilter resendFilter = new IntentFilter(XService.RESEND_ACTION);
        resendFilter.setPriority(500);
        registerReceiver(resendReceiver, resendFilter);


	}

    /**
     * online is static, so every instance shares one value.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean status) {
        online = status;
    }

    private void configureServer() {
        int port = -1;
        String host ="";

        // Setup the default server and port; the system properties "wowo.im.host" and
        // "wowo.im.port" name another server (the local stand-in of the IM server).
        host = System.getProperty("wowo.im.host", "im.gateway.example");
        port = Integer.getInteger("wowo.im.port", 8443);
        if (!TextUtils.isEmpty(host)) {
            port = Integer.getInteger("wowo.im.port", 8443);
        } else {
            host = "";
            port = -1;
        }
        // Stores host in the config token and port in the retry count, then the stats read them
        // back.
        recordHostAndPort(host, port);
        ConnectionConfig config = connection.getConfig();
        ConnectionStats.host = config.getToken();
        ConnectionStats.port = config.getRetryCount();

        StringBuilder b = new StringBuilder();
        b.append(WowoUtils.getProcessName());
        b.append(WowoUtils.getSecureId());
        b.append(DeviceUtils.getDeviceId());
        b.append("android:");
        b.append(WowoUtils.getInnerVersionCode());
        String md5String = DigestUtils.md5(b.toString());
        // username is the first three characters of the digest. For example, a digest starting
        // "9f3a" gives "9f3".
        username = md5String.substring(0, 3);
        config.updateMessage(username);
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
            reconnector.stop();
        }

        if (connection != null) {
            // Removed before disconnect, so later listener callbacks skip the reconnector.
            connection.removeListener(reconnector);
            connection.disconnect();
            connection.clearPendingTasks();
        }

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

        // Static flags are reset so the next instance starts offline and not working.
        setOnline(false);
        working = false;
        ConnectionStats.connected = false;
        ConnectionStats.authenticated = false;
        ConnectionStats.sessionId = "";
        ConnectionStats.serviceRunning = false;
    }

    public void stop() {
        onDestroy();
    }

    private void shutdown() {
        taskManager.stop();
        heartbeat.stop();
        reconnector.stop();
        connection.clearRequestCallbacks();
        if (connection.getSyncTask() != null) {
            connection.getSyncTask().cancel();
        }
        ConnectionStats.connected = false;
    }

    /**
     * Token and retry count hold host and port here; getHost and getPort read them back.
     */
    public ImConnection createConnection() {
        ConnectionConfig config = new ConnectionConfig();
        config.setAppId("android");
        config.setToken(System.getProperty("wowo.im.host", "im.gateway.example"));
        config.setRetryCount(Integer.getInteger("wowo.im.port", 8443));
        config.setPollInterval(30);
        config.setRetryInterval(1);
        config.setHost("test");
        config.setPath("password");

        // Assigns the field before login(), which reads this.connection.
        connection = new SocketConnection(config);
        connection.addListener(new SyncPropertiesFactory());

        PacketRouter router = new PacketRouter(connection);
        connection.putResponseCallback("set", router);

        new NullPacketHandler();

        ActionMessageHandler handler = new ActionMessageHandler();
        connection.putResponseCallback("msg", handler);

        FaceResponseHandler handler2 = new FaceResponseHandler();
        connection.putResponseCallback("scan.face", handler2);
        // Runs before initialize has created taskManager, heartbeat or reconnector. It returns at
        // once when no user id is set.
        login();
        return connection;
    }

    /**
     * 发送消息到服务器
     */
    public void sendMessage(BaseMessage message) throws RemoteException {
        TextMessageTask task = new TextMessageTask(message);
        taskManager.addTask(task);
    }

    /**
     * Silently drops a null packet or a send before connecting. Send errors are logged, not
     * rethrown.
     */
    public void sendPacket(Sendable packet) {
        if (packet != null && connection != null) {
            try {
                connection.send(packet);
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im", e);
            }

        }
    }

    public void setState(int state){
        connection.onCloseCode(state);
    }

    /* 登陆 */
    public synchronized void login() {
        if (TextUtils.isEmpty(WowoUtils.getWowoId()))
            return;
        MDLog.i("wowo_im_XService", "kellan XService login");

        boolean ignoreLogin = working
                || this.getOnline() || !NetworkUtils.isNetworkAvailable()
                || this.connection.isLoggedIn() || this.loggingIn;

        if (ignoreLogin) {
            MDLog.d("wowo_im_XService",
                        "kellan XService ignoreLogin.... condition hit!");
            if (working) {
                // onCloseCode has an empty body in SocketConnection, so this only matters for
                // other connection types.
                connection.onCloseCode(0);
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
            if (this.connection.isLoggedIn())
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... connection.isAuthenticated:>>>>>%b",
                            this.connection.isLoggedIn());
            if (this.loggingIn)
                MDLog.d("wowo_im_XService",
                            "kellan XService ignoreLogin.... logining:>>>>>>%b",
                            this.loggingIn);

            MDLog.d("wowo_im_XService",
                    "-----------ignoreLogin, loginSuccess=%b, logining=%b , username=%s");
            this.connection.isLoggedIn();
            return;
        }
        // Both flags are set before scheduling so repeat calls are ignored. loggingIn clears when
        // the task ends. working stays true after success and is cleared by failure or
        // onDisconnected.
        working = true;
        this.loggingIn = true;

        Runnable task = new LoginTask();
        TaskExecutor.execute(2, task);
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }


    /**
     * loginLock serializes LoginTask runs. The finally block always clears loggingIn and records
     * elapsed milliseconds; for example, start 1000 and end 2200 gives loginTime 1200.
     */
    private class LoginTask implements Runnable {

        @Override
        public void run() {
            MDLog.d("wowo_im_XService",
                        "kellan XmppLoginThread start work");
            XService.this.loginLock.lock();
            long startTime = System.currentTimeMillis();
            try {
                ConnectionConfig config = XService.this.connection.getConfig();
                try {
                    MDLog.d("wowo_im_XService",
                                "kellan XmppLoginThread connection.connectAndLogin %s : %d",
                                config.getToken(),
                                config.getRetryCount());
                    XService.this.connection.setConnectionFactory(new ConnectionFactory(XService.this.connection));
                    XService.this.connection.start();
                    XService.this.connection.startSync();

                    // Reached only if start and startSync both return without throwing.
                    XService.this.onLoginSuccess();
                    ConnectionStats.host = config.getToken();
                    ConnectionStats.port = config.getRetryCount();
                } catch (Exception e) {
                    // Clearing working lets the next login() call get past the gate.
                    connectedHost = "";
                    working = false;
                    MDLog.printErrStackTrace("wowo_im_XService", e,
                            "XmppLoginThread_handle_exception");
                    connection.disconnect();
                }
            } finally {
                XService.this.loggingIn = false;
                XService.this.loginLock.unlock();
                // statistics
                long endTime = System.currentTimeMillis();
                long timeConsume = endTime - startTime;
                ConnectionStats.loginTime = timeConsume;
            }
        }
    }

    /**
     * 成功登陆后的动作
     */
    private void onLoginSuccess() {
        // Resumes tasks paused by onDisconnected; otherwise resets the scheduler.
        if (this.taskManager.isPaused())
            this.taskManager.resume();
        else
            this.taskManager.reset();
        this.heartbeat.start();
        this.reconnector.enableAutoReconnect();//开启自动重连

        ConnectionStats.connected = true;
        ConnectionStats.authenticated = true;
        this.onConnected();
    }

    private void onConnected() {

    }

    /**
     * Pausing keeps queued tasks until onLoginSuccess resumes them.
     */
    public void onDisconnected(boolean tryReconnect) {
        MDLog.d("wowo_im_XService", "kellan XService onDisconnected");
        this.setOnline(false);
        working = false;
        ConnectionStats.connected = false;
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

    public TaskScheduler getTaskManager() {
        return this.taskManager;
    }

    /**
     * Needs the reconnector to exist, since onLoginProgress is called on it.
     */
    public void recordHostAndPort(String host, int port) {
        ConnectionConfig config = connection.getConfig();
        config.setToken(host);
        config.setRetryCount(port);
        MDLog.d("wowo_im_XService", "recordCurrentHostAndPort(%s, %d)", host, port);
        reconnector.onLoginProgress(host, port);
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

    public boolean isConnected() {
        return connection.isLoggedIn();
    }

    public String getHost() {
        return connection.getConfig().getToken();
    }

    public int getPort() {
        return connection.getConfig().getRetryCount();
    }

    @Override
    public void onEvent(String host, int port) {
        onServerChanged(host, port);
        this.recordHostAndPort(host, port);
    }

    /**
     * Schedules a one-shot restart of this service 1000 ms later, flagged with KillReboot.
     * ELAPSED_REALTIME does not wake the device. Any failure is logged so super still runs.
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
