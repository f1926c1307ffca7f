/*
 * Supervises the IM connection of an XService. It watches connectivity broadcasts, schedules
 * delayed login attempts through a main-looper Handler with escalating back-off levels, and raises
 * or clears the warnings shown to the user. reLogin picks the current LEVEL, posts MSG_XMPP_LOGIN
 * after that level's wait, and moves to the next level once the level's quota is used up.
 * resetConnector and cancleRelogin undo that state. Warnings are sent out through
 * XService.dispatchAction and copied into the static IMJStatus fields. All three timed jobs run on
 * the main looper, so state changes made from the Handler and the receiver are serialized there.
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
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.IConnectionEventListener;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.activity.KickOffActivity;
import com.talvetra.framework.im.imp.IMJMoErrorCode;
import com.talvetra.framework.im.packet.BasePacket;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.NetUtils;

public class IMJConnector implements IConnectionEventListener, IMessageHandler {
    public static final String WARNING_TYPE_NETWORK = "NET_DISCONNECTED";
    public static final String WARNING_TYPE_XMPP_AUTHFAILED = "XMPP_AUTHFAILED";
    public static final String WARNING_TYPE_TIMEOUT = "XMPP_TIMEOUT";
    /**
     * Distinct Message.what codes for the three delayed jobs. removeMessages and hasMessages
     * depend on them being unique within this handler.
     */
    private static final int MSG_XMPP_SENDWARN = 147;
    private static final int MSG_NET_SENDWARN = 148;
    private static final int MSG_XMPP_LOGIN = 149;

    /**
     * One minute, which is 60 000 ms. reLogin posts MSG_XMPP_SENDWARN with this delay, so the
     * timeout warning appears only if the reconnect sequence is not cancelled or reset within that
     * time.
     */
    public static final long XMPP_SERIOUS_TIME = 1000 * 60 * 1;//认为是网络问题的超时时间

    /**
     * Values sent under "actions.im.warning.type" when listeners are asked to drop a warning.
     * removeWarn chooses its branch by these values.
     */
    public static final int REMOVE_WARNING_TYPE_XMPP = 1;
    public static final int REMOVE_WARNING_TYPE_NETWORK = 2;
    public static final int REMOVE_WARNING_TYPE_OTHER = 3;


    /**
     * Back-off tiers. The first argument is the seconds between attempts, stored in ms; the second
     * is how many attempts the tier allows before reLogin moves up. Enum constants are singletons,
     * so count is shared by every IMJConnector in the process.
     */
    public static enum LEVEL {
        /**
         * For example, LEVEL_1 waits 5 000 ms for up to 3 attempts, and LEVEL_6 waits 1 200 000 ms
         * for up to 20 attempts.
         */
        LEVEL_0(1, 2), LEVEL_1(5, 3), LEVEL_2(15, 4), LEVEL_3(30, 8), LEVEL_5(100, 30), LEVEL_6(1200, 20);
        private final int waitTime;
        private final int repeatedCount;
        private int count = 0;

        private LEVEL(int waitTime, int repeatedCount) {
            this.repeatedCount = repeatedCount;
            this.waitTime = waitTime * 1000;
            this.count = 0;
        }

        public int waitTime() {
            return waitTime;
        }

        public int repeatedCount() {
            return repeatedCount;
        }

        /**
         * 是否需要提高等级
         *
         * @return true本层重连 false提高层级重连
         */
        public boolean checkRepeate() {
            // The count is raised before the check. With LEVEL_0 (quota 2) the calls return true,
            // true, then false, and that false also resets count to 0 so the tier starts fresh.
            count++;
            if (count <= repeatedCount) {
                return true;
            } else {
                reset();
                return false;
            }
        }

        public void reset() {
            count = 0;
        }

        public int getRepeateCount() {
            return count;
        }
    }

    /**
     * While true, waitAutoConnect skips reLogin and NetChangeBrocastReceiver ignores broadcasts.
     * It is cleared by clearFailed, cancleAutoConnect and levelDemote.
     */
    boolean authFailed = false;// 认证失败信息保存
    private Handler handler = null;//处理各种消息和事件的
    /**
     * imjHandler and context hold the same XService, assigned together in the constructor.
     */
    private XService imjHandler = null;
    private Context context = null;//后台Service
    private NetChangeBrocastReceiver netChangeBrocastReceiver = null;
    /**
     * Zero marks the start of a new reconnect sequence. resetConnector and onNetworkDisconnected
     * set it back to zero.
     */
    private int reloginCount = 0;//重登录次数

    /**
     * Only removeXmppWarn reads this. cancleAutoConnect sets it true and waitAutoConnect sets it
     * false.
     */
    private boolean connectionSuccess = false;//连接是否成功
    private boolean displayConnectionSuccess = true;//显示的当前节点是否为成功
    private boolean netDisconntionSended = false;//网络断线,已经向用户发送消息
    private boolean xmppDisconnectSended = false;//已发断线错误
    /**
     * Starts from NetUtils.isNetworkAvailable() and is then kept current by the network callbacks.
     * waitAutoConnect reads it to gate reLogin.
     */
    private boolean netIsConnected = true;

    /**
     * Last warning sent, exposed through the getters. Both fields are empty after resetConnector.
     */
    private String warnString = "";
    private String warnType = "";

    /**
     * Array order is the escalation order. currentLevelIndex points into it and is capped at the
     * last entry.
     */
    private LEVEL[] levels = new LEVEL[]{LEVEL.LEVEL_0, LEVEL.LEVEL_1, LEVEL.LEVEL_2,
            LEVEL.LEVEL_3, LEVEL.LEVEL_5, LEVEL.LEVEL_6
    };
    private int currentLevelIndex = 0;
    private long startReloginTime;//登录开始时间
    private long totalReloginTime;
    private final String xmppDisconnectedWarnString;
    private final String networkDisconnectedWarnString;

    public IMJConnector(XService xmppService) {
        this.context = (imjHandler = xmppService);
        xmppDisconnectedWarnString = context.getString(R.string.xmpp_conninfo_xmpp_disconnected);
        networkDisconnectedWarnString = context.getString(R.string.xmpp_conninfo_network_disconnected);
        this.netIsConnected = NetUtils.isNetworkAvailable();

        // MSG_NET_SENDWARN checks the network again when it fires, so a network that returned
        // during the delay leads to onNetworkConnected instead of a warning.
        this.handler = new Handler(this.context.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_XMPP_SENDWARN: {
                        // Set before sendWarn so that a later removeWarn for the network type
                        // knows the timeout warning is still outstanding and sends it again.
                        xmppDisconnectSended = true;
                        sendWarn(xmppDisconnectedWarnString, WARNING_TYPE_TIMEOUT);
                        break;
                    }
                    case MSG_NET_SENDWARN: {
                        if (NetUtils.isNetworkAvailable()) {
                            onNetworkConnected();
                        } else {
                            netDisconntionSended = true;
                            sendWarn(networkDisconnectedWarnString, WARNING_TYPE_NETWORK);
                        }
                        break;
                    }
                    case MSG_XMPP_LOGIN:
                        MDLog.i("wowo_im", "milo Handler process Login.");
                        MDLog.i("wowo_im", "IMJConnector call XService Login");
                        imjHandler.login();
                        break;
                }
            }
        };
        // Listens for CONNECTIVITY_CHANGE. destory unregisters the receiver.
        netChangeBrocastReceiver = new NetChangeBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(netChangeBrocastReceiver, filter);

        // Registers this connector under the "ap" key of the handler found for action "set".
        // Matching packets then arrive in matchReceive.
        this.imjHandler.connection.findHandlerByAction("set").registerHandler("ap", this);
        IMJStatus.isConnected = true;
        IMJStatus.realStatus = false;
        MDLog.i("wowo_im", "milo referee register finished");
    }

    /**
     * Cancels reconnects and both warning timers. The receiver is unregistered at most once
     * because the field is nulled afterwards.
     */
    public void destory() {
        resetConnector();
        handler.removeMessages(MSG_NET_SENDWARN);
        if (netChangeBrocastReceiver != null) {
            this.context.unregisterReceiver(netChangeBrocastReceiver);
            netChangeBrocastReceiver = null;
        }
    }

    /**
     * Stops the reconnect loop and clears every warning. Setting connectionSuccess lets later
     * removeXmppWarn calls take effect.
     */
    public void cancleAutoConnect() {
        resetConnector();
        removeAllWarn();
        connectionSuccess = true;
        authFailed = false;
    }

    public void waitAutoConnect() {
        connectionSuccess = false;
        MDLog.i("wowo_im", "milo IMJConnector waitAutoConnect");

        // When the network is down, reconnecting starts instead from onNetworkConnected, which
        // posts a login directly.
        if (netIsConnected && authFailed == false) {
            MDLog.i("wowo_im", "milo IMJConnector call reLogin");
            reLogin();
        }
    }

    /**
     * The reset cancels any pending login before the warning goes out. No automatic reconnect
     * happens until authFailed is cleared.
     */
    public void authFailed(String errorMsg) {
        resetConnector();
        authFailed = true;
        sendWarn(errorMsg, WARNING_TYPE_XMPP_AUTHFAILED);
    }

    public void clearFailed() {
        resetConnector();
        authFailed = false;
    }

    private void reLogin() {
        MDLog.i("wowo_im", "milo IMJConnector reLogin");

        // Uses a post-increment, so only the first call of a sequence sees 0. That call records
        // the start time, arms the one-minute warning and zeroes disconnTotalTime. Later calls
        // re-arm the warning only if it already fired or was removed, and publish the elapsed
        // whole seconds; for example, 95 400 ms becomes 95.
        if (reloginCount++ == 0) {
            startReloginTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_XMPP_SENDWARN, XMPP_SERIOUS_TIME);
            IMJStatus.disconnTotalTime = 0;

        } else {
            if (!handler.hasMessages(MSG_XMPP_SENDWARN)) {
                handler.sendEmptyMessageDelayed(MSG_XMPP_SENDWARN, XMPP_SERIOUS_TIME);
            }
            // 重连总时长
            totalReloginTime = System.currentTimeMillis() - startReloginTime;
            IMJStatus.disconnTotalTime = totalReloginTime / 1000;
        }
        IMJStatus.reloginCount = reloginCount;
        MDLog.i("wowo_im", "pennimj-------ImjConnector 重新登录  " + reloginCount);
        // reloginByNewReferee returns true, so this branch runs on every call.
        boolean loginContinue = reloginByNewReferee();
        if (loginContinue) {
            LEVEL currentLevel = levels[currentLevelIndex];//从当前级别登录，不是上次等级
            // Within quota, a login is posted after the level's wait. Otherwise the index moves up
            // and reLogin recurses, which raises reloginCount a second time. For example, the
            // third call at LEVEL_0 fails the check, moves to LEVEL_1, and the recursive call
            // posts a login after 5 000 ms. At the last level the index stays capped and the level
            // is reset, so the recursion finds the quota available and stops.
            if (currentLevel.checkRepeate()) {
                MDLog.i("wowo_im", "IMJConnector call Login on ReLogin new Referee");

                handler.sendEmptyMessageDelayed(MSG_XMPP_LOGIN, currentLevel.waitTime());
                MDLog.i("wowo_im", "pennimj-------等待 " + currentLevel.waitTime() + "ms后发起登录通知");
            } else {
                //当前等级失败次数过多，提高一个等级重连
                currentLevelIndex++;
                if (currentLevelIndex >= levels.length) {
                    currentLevelIndex = levels.length - 1;
                    levels[currentLevelIndex].reset();
                }
                reLogin();
            }
        }
    }


    private class NetChangeBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while authFailed is set.
            if (authFailed == false) {//认证失败时不处理网络变化
                MDLog.i("wowo_im", "Receive net changed broadcast ...");
                boolean isNetworkAvailable = NetUtils.isNetworkAvailable();
                if (isNetworkAvailable) {
                    onNetworkConnected();
                } else {
                    onNetworkDisconnected();
                }
            }
        }
    }

    /**
     * @return 是否继续重连，目前总是true
     */
    private boolean reloginByNewReferee() {
        return true;
    }

    public void recordCurrentHostAndPort(String host, int port) {
    }

    /**
     * Returns to idle: clears warning state and flags, cancels the pending login and the XMPP
     * warning timer, and zeroes the timing counters. MSG_NET_SENDWARN and authFailed are left
     * untouched.
     */
    private void resetConnector() {
        this.displayConnectionSuccess = true;
        this.warnString = "";
        this.warnType = "";
        this.xmppDisconnectSended = false;
        this.netDisconntionSended = false;
        cancleRelogin();
        handler.removeMessages(MSG_XMPP_SENDWARN);
        totalReloginTime = 0;
        startReloginTime = 0;
        reloginCount = 0;
    }

    /**
     * Resets levels 0 through currentLevelIndex and returns to LEVEL_0 with no login pending.
     */
    private void cancleRelogin() {
        handler.removeMessages(MSG_XMPP_LOGIN);
        for (int i = 0; i <= currentLevelIndex; i++) {
            levels[i].reset();
        }
        currentLevelIndex = 0;
    }

    /**
     * True while a login is scheduled but not yet delivered.
     */
    public boolean isRuning() {
        return handler.hasMessages(MSG_XMPP_LOGIN);

    }

    /**
     * Clears warnings and both timers. The levels and reloginCount are not reset here.
     */
    public void onConnectSuccess(BasePacket packet) {
        MDLog.i("wowo_im",
                "pennimj-------连接成功 " + imjHandler.getHost() + ":" + imjHandler.getPort());
        onConnectSuccessNew(packet);
        removeAllWarn();
    }

    private void onConnectSuccessNew(BasePacket packet) {
    }

    public void onServerDisconnection(int errorcode, String errormsg, BasePacket packet) {
        // Redirect resets the reconnect state before disconnecting. Conflict and ReloginErroe stop
        // the service and open KickOffActivity in a new, cleared task; the new-task flag is needed
        // because the context is not an Activity. Any other code only disconnects and leaves the
        // reconnect state as it is.
        if (errorcode == IMJMoErrorCode.Redirect) {
            resetConnector();
            MDLog.i("wowo_im", "IMJConnector onServerDisconnection call disconnect");
            imjHandler.connection.disconnect();
        } else if (errorcode == IMJMoErrorCode.Conflict || errorcode == IMJMoErrorCode.ReloginErroe) {
            imjHandler.stop();
            Intent intent = new Intent(context, KickOffActivity.class);
            intent.putExtra("message", "em");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            VdsAgent.startActivity(context, intent);
        } else {
            MDLog.i("wowo_im", "IMJConnector onServerDisconnection call disconnect");
            imjHandler.connection.disconnect();
        }
    }

    public void onConnectionDisconnected() {
        imjHandler.onDisconnected(true);
    }

    public void onError(String errormsg, Throwable throwable) {
    }

    /**
     * Cancels both timers first, then broadcasts removal for all three warning types.
     */
    private void removeAllWarn() {
        this.handler.removeMessages(MSG_XMPP_SENDWARN);
        this.handler.removeMessages(MSG_NET_SENDWARN);
        removeWarn(REMOVE_WARNING_TYPE_XMPP);//移除XMPP问题
        removeWarn(REMOVE_WARNING_TYPE_NETWORK);//移除网络问题
        removeWarn(REMOVE_WARNING_TYPE_OTHER);//移除其他问题
    }

    public void removeXmppWarn() {
        if (connectionSuccess) {
            handler.removeMessages(MSG_XMPP_SENDWARN);
            removeWarn(REMOVE_WARNING_TYPE_XMPP);
        }
    }

    /**
     * Each branch puts the type into a Bundle and dispatches "actions.removeimjwarning". In the
     * network branch, if the XMPP warning was already sent, the method re-sends the timeout
     * warning and returns without dispatching a removal. Otherwise it marks IMJStatus connected.
     */
    private void removeWarn(int type) {

        Bundle bundle = new Bundle();
        if (type == REMOVE_WARNING_TYPE_XMPP) {
            xmppDisconnectSended = false;
            bundle.putInt("actions.im.warning.type", type);

        } else if (type == REMOVE_WARNING_TYPE_NETWORK) {
            netDisconntionSended = false;
            bundle.putInt("actions.im.warning.type", type);
            displayConnectionSuccess = !xmppDisconnectSended;
            if (!displayConnectionSuccess) {
                this.warnString = xmppDisconnectedWarnString;
                this.warnType = WARNING_TYPE_TIMEOUT;
                IMJStatus.isConnected = false;
                IMJStatus.warningString = xmppDisconnectedWarnString;
                sendWarn(this.warnString, this.warnType);
                return;
            } else {
                IMJStatus.isConnected = true;
                IMJStatus.warningString = "";
            }
        } else {
            bundle.putInt("actions.im.warning.type", REMOVE_WARNING_TYPE_OTHER);
        }
        XService.dispatchAction(bundle, "actions.removeimjwarning");
    }

    /**
     * Clears authFailed. If the connector has escalated, it also drops back to LEVEL_0 and cancels
     * the pending login; at LEVEL_0 a pending login stays queued.
     */
    public void levelDemote() {
        authFailed = false;
        if (currentLevelIndex > 0) {
            cancleRelogin();
        }
    }

    /**
     * Records the warning, broadcasts "actions.imjwarning", marks the display as failed, copies
     * the warning to IMJStatus and tells the service it is idle.
     */
    private void sendWarn(String warn, String type) {
        this.warnString = warn;
        this.warnType = type;

        Bundle bundle = new Bundle();
        bundle.putString("actions.im.warning.message", warn);
        bundle.putString("actions.im.warning.type", type);
        XService.dispatchAction(bundle, "actions.imjwarning");

        this.displayConnectionSuccess = false;
        IMJStatus.isConnected = false;
        IMJStatus.warningString = warn;
        imjHandler.onIdle();
        MDLog.i("wowo_im", "warning!!!!!!, type=" + type + ", warn=" + warn);
    }

    public boolean isDisplaySuccess() {
        return this.displayConnectionSuccess;
    }

    public String getWarnString() {
        return this.warnString;
    }

    public String getWarnType() {
        return this.warnType;
    }

    /**
     * Replaces both timers with a 10 000 ms network-warning timer, so only the network warning can
     * appear. It then disconnects and cancels reconnects, and zeroing reloginCount makes the next
     * reLogin start a new sequence with a fresh start time.
     */
    private void onNetworkDisconnected() {
        netIsConnected = false;
        handler.removeMessages(MSG_NET_SENDWARN);
        handler.removeMessages(MSG_XMPP_SENDWARN);
        this.handler.sendEmptyMessageDelayed(MSG_NET_SENDWARN, 10000);
        MDLog.i("wowo_im", "IMJConnector onNetworkDisconnected call disconnect.");
        imjHandler.connection.disconnect();
        cancleRelogin();
        reloginCount = 0;
    }


    /**
     * Also runs from the handler when MSG_NET_SENDWARN fires and the network is back. If the
     * network warning was shown, it is removed, and paused tasks resume unless the timeout warning
     * is still outstanding. A login is then posted immediately, bypassing reLogin, so the levels
     * and reloginCount are unchanged.
     */
    private void onNetworkConnected() {
        netIsConnected = true;
        handler.removeMessages(MSG_NET_SENDWARN);
        if (netDisconntionSended) {
            removeWarn(REMOVE_WARNING_TYPE_NETWORK);
            if (displayConnectionSuccess) {
                imjHandler.getTaskManager().startOnPause();
            }
        }

        MDLog.i("wowo_im", "IMJConnector call Login onNetworkConnected");
        handler.sendEmptyMessage(MSG_XMPP_LOGIN);

        WowoKit.getCurrentUser();
    }

    /**
     * Accepts every packet without inspecting it.
     */
    public boolean matchReceive(Packet packet) throws Exception {
        return true;
    }

    public void registerHandler(String ns, IMessageHandler adapter) {
    }

}
