/*
 * Tracks IM connection health and schedules relogins with growing delays. Connectivity broadcasts
 * drive onNetworkConnected and onNetworkDisconnected. The service calls disconnect and
 * waitAutoConnect, and waitAutoConnect starts reLogin, which walks the ReconnectLevel ladder and
 * posts MSG_LOGIN so service.login runs on the main looper. A 60 s timer armed by the first
 * relogin and a 10 s timer armed after a network loss each raise a warning unless cancelled first.
 * onMessage clears every warning, and warning state is kept in this object's flags and mirrored
 * into static IMJStatus fields.
 */
package com.talvetra.framework.im.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.im.activity.KickOffActivity;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.framework.im.imp.IMJMoErrorCode;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.NetworkUtils;

import unnamed.BasePacket;
import unnamed.ConnectionListener;
import unnamed.PacketSender;
import unnamed.Sendable;

/**
 * Drives reconnection. Handler messages on the main looper schedule logins and timeout warnings,
 * and warnings are published through XService.dispatchAction and IMJStatus.
 */
public class ImConnectionManager implements ConnectionListener , PacketSender {
	public static final String TYPE_XMPP_AUTH_FAILED = "XMPP_AUTHFAILED";
	public static final String TYPE_XMPP_TIMEOUT = "XMPP_TIMEOUT";
	public static final String TYPE_NET_DISCONNECTED = "NET_DISCONNECTED";
	private static final int MSG_LOGIN_TIMEOUT = 147;
	private static final int MSG_NET_TIMEOUT = 148;
	private static final int MSG_LOGIN = 149;
	public static final long LOGIN_TIMEOUT_MS = 60 * 1000;

	/**
	 * Package-private. Once set, connectivity broadcasts and waitAutoConnect stop triggering
	 * logins until disconnect, resetAuthFailed or resetRetryLevels clears it.
	 */
	boolean authFailed = false;

	private long reLoginElapsed;

	/**
	 * Wall-clock time of the first relogin in the current run. resetState sets it back to zero.
	 */
	private long reLoginStartTime;

	private Handler handler = null;
	private XService service = null;
	private Context context = null;

	private NetworkChangeReceiver networkReceiver = null;
	/**
	 * Counts reLogin calls since the last reset, including each recursive step when a level is
	 * spent. Zero marks the start of a new run.
	 */
	private int reLoginCount = 0;

	/**
	 * Set by disconnect and cleared by waitAutoConnect. clearTimeoutWarning acts only while it is
	 * set.
	 */
	private boolean waitingAutoConnect = false;
	private boolean noWarning = true;
	private boolean netWarning = false;
	private boolean timeoutWarning = false;

	/**
	 * Starts as the network state at construction and then follows connectivity broadcasts.
	 * waitAutoConnect relogs only while it is true.
	 */
	private boolean autoConnect = true;

	private String warningMessage = "";
	private String warningType = "";

	private final String xmppDisconnectedMessage;
	private final String networkDisconnectedMessage;

	public static final int WARNING_TIMEOUT = 1;
	public static final int WARNING_NET = 2;
	public static final int WARNING_ALL = 3;

	private class NetworkChangeReceiver extends BroadcastReceiver {
		private NetworkChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 鉴权失败就不自动登录了
			if(authFailed){
				return;
			}
			MDLog.i("wowo_im","Receive net changed broadcast ...");
			if (NetworkUtils.isNetworkAvailable()) {
				ImConnectionManager.this.onNetworkConnected();
			} else {
				ImConnectionManager.this.onNetworkDisconnected();
			}
		}
	}

	/**
	 * Each level pairs a delay in seconds with how many attempts may use it. For example,
	 * LEVEL_0(1, 2) allows two logins 1,000 ms apart, and LEVEL_6(1200, 20) waits 1,200,000 ms.
	 * The attempt counter lives on the enum constant, so every manager instance in the process
	 * shares it.
	 */
	public static enum ReconnectLevel {
		LEVEL_0(1, 2), LEVEL_1(5, 3), LEVEL_2(15, 4), LEVEL_3(30, 8), LEVEL_5(100, 30), LEVEL_6(1200, 20);

		private int attempts;
		private final int delayMs;
		private final int maxAttempts;

		private ReconnectLevel(int delaySeconds, int maxAttempts) {
			this.maxAttempts = maxAttempts;
			this.delayMs = (delaySeconds * 1000);
			this.attempts = 0;
		}

		public int getDelayMs() {
			return this.delayMs;
		}

		public int getMaxAttempts() {
			return this.maxAttempts;
		}

		/**
		 * Counts this attempt and reports whether it is within maxAttempts. On the first call past
		 * the limit it resets the counter to zero, so the level starts fresh if reached again. For
		 * LEVEL_0 the calls return true, true, then false, with attempts back at 0.
		 */
		public boolean tryAttempt() {
			this.attempts += 1;
			if (this.attempts <= this.maxAttempts) {
				return true;
			}
			reset();
			return false;
		}

		public void reset() {
			this.attempts = 0;
		}

		public int getAttempts() {
			return this.attempts;
		}
	}

	/**
	 * The ladder that levelIndex walks. Once the last entry is reached it is reused indefinitely.
	 */
	private ReconnectLevel[] levels = { ReconnectLevel.LEVEL_0, ReconnectLevel.LEVEL_1, ReconnectLevel.LEVEL_2, ReconnectLevel.LEVEL_3, ReconnectLevel.LEVEL_5, ReconnectLevel.LEVEL_6 };

	private int levelIndex = 0;

	public ImConnectionManager(XService service) {
		this.service = service;
		this.context = service;
		this.xmppDisconnectedMessage = this.context.getString(R.string.xmpp_conninfo_xmpp_disconnected);
		this.networkDisconnectedMessage = this.context.getString(R.string.xmpp_conninfo_network_disconnected);
		this.autoConnect = NetworkUtils.isNetworkAvailable();

		// Bound to the main looper, so every scheduled login and timeout, and the fields they
		// change, are handled on the main thread.
		this.handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Fires only if no reset, successful connection or clearTimeoutWarning removed
					// it within LOGIN_TIMEOUT_MS of being posted.
					case MSG_LOGIN_TIMEOUT:
						ImConnectionManager.this.timeoutWarning = true;
						ImConnectionManager.this.showWarning(ImConnectionManager.this.xmppDisconnectedMessage, TYPE_XMPP_TIMEOUT);
						break;
					case MSG_LOGIN:{
						MDLog.i("wowo_im","noriel Handler process Login.");
						MDLog.i("wowo_im","IMJConnector call XService Login");
						ImConnectionManager.this.service.login();
						break;
					}
					// Arrives ten seconds after a network loss. If connectivity returned without a
					// broadcast, this takes the connected path instead of warning.
					case MSG_NET_TIMEOUT:
					{
						if (NetworkUtils.isNetworkAvailable()) {
							ImConnectionManager.this.onNetworkConnected();
							break;
						}
						ImConnectionManager.this.netWarning = true;
						ImConnectionManager.this.showWarning(ImConnectionManager.this.networkDisconnectedMessage, TYPE_NET_DISCONNECTED);
						break;
					}
					default:
						break;
				}
			}
		};

		// Stays registered until destroy unregisters it.
		this.networkReceiver = new NetworkChangeReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(this.networkReceiver, iFilter);

		this.service.connection.getResponseCallback("set").register("ap", this);

		{
			// The manager reports connected with no warning until the first warning is shown.
			IMJStatus.isConnected = true;
			IMJStatus.realStatus = false;
			MDLog.i("wowo_im","noriel referee register finished");
		}
	}

	/**
	 * resetState removes MSG_LOGIN and MSG_LOGIN_TIMEOUT, and MSG_NET_TIMEOUT is removed here, so
	 * none of this class's handler messages stay pending. The null check lets destroy run twice
	 * without unregisterReceiver throwing for a receiver that is no longer registered.
	 */
	public void destroy() {
		resetState();
		this.handler.removeMessages(MSG_NET_TIMEOUT);
		if (this.networkReceiver != null) {
			this.context.unregisterReceiver(this.networkReceiver);
			this.networkReceiver = null;
		}
	}

	/**
	 * Clears retry state and all warnings and lifts an earlier auth failure. It also sets
	 * waitingAutoConnect, which lets clearTimeoutWarning act until waitAutoConnect runs.
	 */
	public void disconnect() {
		resetState();
		clearAllWarnings();
		this.waitingAutoConnect = true;
		this.authFailed = false;
	}

	/**
	 * Together with reLogin's own recursion, this is the only caller of reLogin. It does nothing
	 * while the network is down or auth has failed.
	 */
	public void waitAutoConnect() {
		this.waitingAutoConnect = false;
		MDLog.i("wowo_im","noriel IMJConnector waitAutoConnect");
		if (this.autoConnect && !this.authFailed) {
			MDLog.i("wowo_im","noriel IMJConnector call reLogin");
			reLogin();
		}
	}

	/**
	 * Cancels pending logins and the login timeout before the warning, so no scheduled retry runs
	 * after the failure.
	 */
	public void onAuthFailed(String message) {
		resetState();
		this.authFailed = true;
		showWarning(message, TYPE_XMPP_AUTH_FAILED);
	}

	public void resetAuthFailed() {
		resetState();
		this.authFailed = false;
	}

	/**
	 * Each call either posts MSG_LOGIN after the current level's delay or, when that level is
	 * spent, moves to the next level and recurses. Starting from a reset, calls 1 and 2 post 1 s
	 * logins. Call 3 finds LEVEL_0 exhausted, moves to LEVEL_1, and its recursive call posts a 5 s
	 * login. Past LEVEL_6 the index stays on the last level.
	 */
	private void reLogin() {
		MDLog.i("wowo_im","noriel IMJConnector reLogin");
		// The first call of a run stamps the start time and arms the 60 s timeout. Later calls
		// re-arm the timeout only if it already fired or was removed, and they report elapsed time
		// in whole seconds. For example, 95,400 ms gives disconnTotalTime 95.
		if (this.reLoginCount++ == 0) {
			this.reLoginStartTime = System.currentTimeMillis();
			this.handler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, LOGIN_TIMEOUT_MS);
			IMJStatus.disconnTotalTime = 0L;
		} else {
			if (!this.handler.hasMessages(MSG_LOGIN_TIMEOUT)) {
				this.handler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, LOGIN_TIMEOUT_MS);
			}
			this.reLoginElapsed = (System.currentTimeMillis() - this.reLoginStartTime);
			IMJStatus.disconnTotalTime = this.reLoginElapsed / 1000L;
		}
		IMJStatus.reloginCount = this.reLoginCount;

		MDLog.i("wowo_im","relvoimj-------ImjConnector 重新登录  " + this.reLoginCount);

		if (canReLogin()) {
			ReconnectLevel level = this.levels[this.levelIndex];
			if (level.tryAttempt()) {
				MDLog.i("wowo_im","IMJConnector call Login on ReLogin new Referee");
				this.handler.sendEmptyMessageDelayed(MSG_LOGIN, level.getDelayMs());
				MDLog.i("wowo_im","relvoimj-------等待 " + level.getDelayMs() + "ms后发起登录通知");
			} else {
				// The level just returned false and reset itself. The recursive call then takes an
				// attempt from the next level, or from LEVEL_6 again after it is reset, and it
				// increments reLoginCount once more.
				this.levelIndex += 1;
				if (this.levelIndex >= this.levels.length) {
					this.levelIndex = (this.levels.length - 1);
					this.levels[this.levelIndex].reset();
				}
				reLogin();
			}
		}
	}

	/**
	 * Returns to a no-warning, level-zero state and cancels pending logins and the login timeout.
	 * No removal action is dispatched and IMJStatus is left unchanged, so listeners are not told
	 * that a warning went away.
	 */
	private void resetState() {
		this.noWarning = true;
		this.warningMessage = "";
		this.warningType = "";
		this.timeoutWarning = false;
		this.netWarning = false;
		clearLevels();
		this.handler.removeMessages(MSG_LOGIN_TIMEOUT);
		this.reLoginElapsed = 0L;
		this.reLoginStartTime = 0L;
		this.reLoginCount = 0;
	}

	/**
	 * Resets levels 0 through levelIndex and leaves higher levels as they are. It also cancels any
	 * scheduled login.
	 */
	private void clearLevels() {
		this.handler.removeMessages(MSG_LOGIN);
		for (int i = 0; i <= this.levelIndex; i++) {
			this.levels[i].reset();
		}
		this.levelIndex = 0;
	}

	public boolean hasPendingLogin() {
		return this.handler.hasMessages(MSG_LOGIN);
	}

	/**
	 * After this, getWarningMessage and getWarningType return the same message and type that the
	 * broadcast carried as strings.
	 */
	private void showWarning(String message, String type) {
		this.warningMessage = message;
		this.warningType = type;

		Bundle bundle = new Bundle();
		bundle.putString("actions.im.warning.message", message);
		bundle.putString("actions.im.warning.type", type);
		XService.dispatchAction(bundle, "actions.imjwarning");

		// Any warning sets noWarning and IMJStatus.isConnected to false and idles the service.
		noWarning = false;
		IMJStatus.isConnected = false;
		IMJStatus.warningString = message;

		this.service.onIdle();

		MDLog.i("wowo_im","warning!!!!!!, type=" + type + ", warn=" + message);
	}

	/**
	 * The timeout warning is cleared before the network warning. That way the WARNING_NET branch
	 * sees timeoutWarning as false and marks the connection up instead of re-raising the timeout
	 * warning. One removal broadcast goes out per type, three in all.
	 */
	private void clearAllWarnings() {
		this.handler.removeMessages(MSG_LOGIN_TIMEOUT);
		this.handler.removeMessages(MSG_NET_TIMEOUT);

		clearWarning(WARNING_TIMEOUT);
		clearWarning(WARNING_NET);
		clearWarning(WARNING_ALL);
	}

	/**
	 * Does nothing unless waitingAutoConnect is set, that is, between disconnect and the next
	 * waitAutoConnect.
	 */
	public void clearTimeoutWarning() {
		if (!waitingAutoConnect) {
			return;
		}

		this.handler.removeMessages(MSG_LOGIN_TIMEOUT);
		clearWarning(WARNING_TIMEOUT);
	}

	/**
	 * Each call dispatches actions.removeimjwarning with the integer type, with one exception.
	 * When the network warning is cleared while a timeout warning is still active, the timeout
	 * warning is shown again and no removal is sent.
	 */
	private void clearWarning(int type) {
		Bundle bundle = new Bundle();
		if (type == WARNING_TIMEOUT) {
			this.timeoutWarning = false;
			bundle.putInt("actions.im.warning.type", type);
		} else if (type == WARNING_NET) {
			this.netWarning = false;
			bundle.putInt("actions.im.warning.type", type);
			this.noWarning = (!this.timeoutWarning);
			if (!this.noWarning) {
				this.warningType = TYPE_XMPP_TIMEOUT;
				this.warningMessage = this.xmppDisconnectedMessage;

				IMJStatus.isConnected = false;
				IMJStatus.warningString = this.xmppDisconnectedMessage;

				showWarning(this.warningMessage, this.warningType);
				return;
			}

			IMJStatus.isConnected = true;
			IMJStatus.warningString = "";
		} else {
			bundle.putInt("actions.im.warning.type", WARNING_ALL);
		}

		XService.dispatchAction(bundle, "actions.removeimjwarning");
	}

	/**
	 * Always clears the auth failure. Levels are cleared only past LEVEL_0, so at index 0 the
	 * LEVEL_0 attempt count and any scheduled login are kept.
	 */
	public void resetRetryLevels() {
		this.authFailed = false;
		if (this.levelIndex > 0) {
			clearLevels();
		}
	}

	public boolean isNoWarning() {
		return this.noWarning;
	}

	public String getWarningMessage() {
		return this.warningMessage;
	}

	public String getWarningType() {
		return this.warningType;
	}

	/**
	 * Stops automatic relogin, restarts the 10 s network timer and drops the connection. The
	 * ladder and the count restart, so the next run begins at LEVEL_0 with a new start time and
	 * timeout.
	 */
	private void onNetworkDisconnected() {
		this.autoConnect = false;
		this.handler.removeMessages(MSG_NET_TIMEOUT);
		this.handler.removeMessages(MSG_LOGIN_TIMEOUT);

		this.handler.sendEmptyMessageDelayed(MSG_NET_TIMEOUT, 10000L);

		MDLog.i("wowo_im","IMJConnector onNetworkDisconnected call disconnect.");
		this.service.connection.disconnect();

		clearLevels();
		this.reLoginCount = 0;
	}

	/**
	 * Logs in at once instead of going through the ladder. The task manager resumes only when
	 * clearing the network warning left no warning at all.
	 */
	private void onNetworkConnected() {
		this.autoConnect = true;
		this.handler.removeMessages(MSG_NET_TIMEOUT);

		if (this.netWarning) {
			clearWarning(WARNING_NET);
			if (this.noWarning) {
				this.service.getTaskManager().resume();
			}
		}

		MDLog.i("wowo_im","IMJConnector call Login onNetworkConnected");
		this.handler.sendEmptyMessage(MSG_LOGIN);
		WowoUtils.createUserBase();
	}

	/**
	 * Redirect resets retry state and drops the connection. Conflict or ReloginErroe stops the
	 * service and opens KickOffActivity in a cleared new task. Any other code only drops the
	 * connection.
	 */
	@Override
	public void onResponse(int code, String message, BasePacket packet) {
		if (code == IMJMoErrorCode.Redirect) {
			resetState();
			MDLog.i("wowo_im","IMJConnector onServerDisconnection call disconnect");
			this.service.connection.disconnect();
		}else if ((code == IMJMoErrorCode.Conflict) || (code == IMJMoErrorCode.ReloginErroe)){
			this.service.stop();

			Intent intent = new Intent(this.context, KickOffActivity.class);
			intent.putExtra("message","em");
			// A new task is required when starting from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if(this.context instanceof Context) {
				VdsAgent.startActivity(this.context, intent);
			}else{
				this.context.startActivity(intent);
			}
		} else {

			MDLog.i("wowo_im","IMJConnector onServerDisconnection call disconnect");
			this.service.connection.disconnect();
		}
	}


	@Override
	public void onError(String message, Throwable exception) {
	}

	/**
	 * Every incoming packet here removes all warnings and cancels the pending login and network
	 * timers.
	 */
	@Override
	public void onMessage(BasePacket packet) {
			MDLog.i("wowo_im","relvoimj-------连接成功 " + service.getHost() + ":" + service.getPort());

			handleConnected(packet);

			clearAllWarnings();
	}

	@Override
	public void onClosed() {
		this.service.onDisconnected(true);
	}

	private void handleConnected(BasePacket packet) {
	}

	private boolean canReLogin() {
		return true;
	}

	@Override
	public void register(String name, PacketSender handler) {

	}

	public void onLoginProgress(String message, int progress) {
	}

	@Override
	public boolean send(Sendable sendable) throws Exception {
		return true;
	}
}
