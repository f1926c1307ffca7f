/*
 * The application object that sets up app services in onCreate, opens an app-wide LevelDB store,
 * and manages the logged-in user and the IM service binding. Logging in through onUserLogin checks
 * the user, persists it through ObjectBoxUtils, opens a per-user key-value store and the user
 * database, binds IM and sends an auth packet. IM actions posted with postDispatchMessage reach
 * the ActionRegistry through messageHandler, so initSession must have created the registry first.
 * Sent packets are stored locally before any network check, and the two stores are opened and
 * closed under the application's monitor.
 */
package com.talvetra.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.Framework;
import com.talvetra.framework.FrameworkLifecycle;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.base.IMPManager;
import com.talvetra.mmhttp.HttpManager;
import com.talvetra.wwutil.NetworkUtils;
import com.lanrerix.basedataobjectbox.base.DataBaseApplication;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.dorviria.scan.app.MAppContext;

import org.json.JSONObject;

import java.io.File;

import io.objectbox.Box;
import unnamed.ActionRegistry;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import com.talvetra.framework.im.db.IMDraftManager;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.im.packet.BasePacket;
import com.talvetra.framework.im.packet.EmotionPacket;
import com.talvetra.framework.im.packet.GifPacket;
import com.talvetra.framework.im.packet.ImagePacket;
import com.talvetra.framework.im.packet.SauthPacket;
import com.talvetra.framework.im.packet.TextPacket;
import unnamed.JsonBuilder;
import unnamed.LevelDbKeyValueStore;
import unnamed.PreferenceHelper;
import unnamed.Router;
import unnamed.SdkInitializer;
import unnamed.ServiceInitializer;
import unnamed.StoragePaths;
import com.talvetra.wwutil.task.ThreadUtils;
import unnamed.ToastUtil;

public class WowoBaseApplication extends DataBaseApplication {

    /**
     * The what value messageHandler reacts to; other messages are ignored.
     */
    public static final int MESSAGE_WHAT_IM = 954;

    /**
     * Thirty seconds; gcIfNeeded skips any call that comes sooner after the last collection.
     */
    private static final long MIN_GC_INTERVAL = 30 * 1000;

    /**
     * Built in the constructor with the no-argument Handler, so it runs on the Looper of the
     * thread that constructs the application.
     */
    public Handler messageHandler;

    private IMPManager imManager;

    private UserBean userBean;

    /**
     * Null until initSession runs, and getMessageDispatcher returns null before then.
     */
    private ActionRegistry imMessageDispatcher = null;

    private GcHelper gcHelper = new GcHelper();

    private IMSession notificationSession;
    private LevelDbKeyValueStore appStore;
    private LevelDbKeyValueStore userKVStore;

    /**
     * Starts at 0, so the first gcIfNeeded call always collects.
     */
    private long lastGcTime = 0;

    public WowoBaseApplication() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_WHAT_IM) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // The action travels as msg.obj, so a message with no action is dropped; the
                    // bundle is never null when dispatched.
                    if (msg.obj == null) {
                        return;
                    } else {
                        // Needs imMessageDispatcher, which initSession creates.
                        imMessageDispatcher.dispatch(bundle, "" + msg.obj);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        // The steps keep this order, with super first and the app store opened last.
        super.onCreate();

        ActivityTracker.getInstance().register(this);

        AppUtils.setAppContext(this);

        MAppContext.init(getApplicationContext());
        MAppContext.DEBUG = false;

        FrameworkLifecycle.onApplicationCreate(this);
        ApiClient.init(this);

        Framework.init(this, false);
        SdkInitializer.init(this);

        // Preferences are named after the platform code, so setAppContext must run before this
        // line.
        PreferenceHelper.initWithName(this, AppUtils.getPlatformCode());
        PreferenceHelper.setEnabled(true);

        if (AppUtils.debugMode) {
            Router.enableLog();
            Router.enableDebug();
        }
        Router.init(this);

        HttpManager.init(this);


        ServiceInitializer.init(this);

        initAppStore();
    }

    public void initSession() {
        // The dispatcher is created before the IM service starts and before the cached user is
        // restored, so dispatches from either find it.
        imMessageDispatcher = new ActionRegistry();
        initIMService();
        restoreUserFromCache();
    }

    public void restoreUserFromCache() {
        boolean ok = ObjectBoxUtils.isUserLogin();
        if (ok) {
            String json = ObjectBoxUtils.getUserBeanJson();
            if (!TextUtils.isEmpty(json)) {
                // The cached user goes through onUserLogin, which validates it and opens its
                // stores again.
                onUserLogin(new Gson().fromJson(json, UserBean.class));
            }
        }
    }

    public void postDispatchMessage(Bundle data, String action) {
        Message message = new Message();
        message.what = MESSAGE_WHAT_IM;
        message.obj = action;
        message.setData(data);
        // Delivery is queued on messageHandler's Looper rather than done inline.
        messageHandler.sendMessage(message);
    }

    public void sendIMMessage(BaseMessage msg) {
        // The manager is created and bound once under the lock, and the message is handed over
        // outside it.
        synchronized (this) {
            if (imManager == null) {
                imManager = new IMPManager(this);
                imManager.bindService();
            }
        }
        imManager.onMessage(msg);
    }

    public ActionRegistry getMessageDispatcher() {
        return imMessageDispatcher;
    }


    public void onUserLogin(UserBean bean) {
        // The login flag is written before the check, so an invalid user clears the stored login
        // state and preferences and leaves userBean as it was.
        ObjectBoxUtils.setUserLogin(isValidUser(bean));
        if (!isValidUser(bean)) {
            PreferenceHelper.reset();
            return;
        }
        userBean = bean;
        // Safe after isValidUser, which has checked user, base and wowoId for null or empty.
        initUserKVStore(bean.user.base.wowoId);

        ObjectBoxUtils.setUserBeanJson(new Gson().toJson(userBean));
        ObjectBoxUtils.setSessionId(userBean.getSessionId());
        UserBaseBean userBaseBean = userBean.getUserInfo().base;
        if (userBaseBean != null) {
            ObjectBoxUtils.setWowoId(userBaseBean.getWowoId());
            ObjectBoxUtils.setUserAvatar(userBaseBean.getHeadPhoto());
            ObjectBoxUtils.setUserName(userBaseBean.nickName);
        }
        initUserDataBase();
        initIMService();
        // The auth packet is sent last, after the IM service binding has been started.
        onMessageSend(new SauthPacket());
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public boolean initIMService() {
        // Only a logged-in user gets an IM manager; otherwise nothing happens and false is
        // returned.
        if (gcHelper != null && ObjectBoxUtils.isUserLogin()) {
            synchronized (this) {
                if (imManager == null) {
                    imManager = new IMPManager(this);
                }
            }
            // The binding is handed to ThreadUtils.execute as a Runnable, so true here means the
            // bind was scheduled, not that the service is connected.
            ThreadUtils.execute(3, new Runnable() {
                @Override
                public void run() {
                    if (imManager == null) {
                        imManager = new IMPManager(WowoBaseApplication.this);
                        imManager.bindService();
                    } else {
                        imManager.bindService();
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void stopIMService() {
        if (imManager != null) {
            // Unbind failures are swallowed, so stopping when nothing is bound has no effect.
            try {
                imManager.unbindService();
            } catch (Exception ignored) {
            }
        }
    }

    public void startIMService() {
        if (imManager == null) {
            imManager = new IMPManager(this);
        }
        try {
            imManager.bindService();
        } catch (Exception ignored) {
        }
    }

    public void enterForeground() {
        if (imManager != null) {
            imManager.sendCommand(0);
        }
    }

    public void enterBackground() {
        if (imManager != null) {
            imManager.sendCommand(1);
        }
    }

    public void onMessageSend(BasePacket msg) {
        // The packet is stored and saved as a draft before the network check, so it is kept even
        // when offline.
        MessageDBManager.insertMessageDB(msg.commandMessage);
        IMDraftManager.saveDraftMessage(msg.commandMessage);
        // With no network the user sees a toast and no listener is registered for the packet.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接已断开");
            return;
        }

        if (imManager != null) {
            imManager.registerListener(msg);
            trackStoryGood(msg);
        }
    }

    /**
     * Text, image, gif and emotion packets each send the same "storyGood" event with an empty JSON
     * object; other packet types send nothing.
     */
    private void trackStoryGood(BasePacket msg) {
        if (msg == null) {
            return;
        }
        if (msg instanceof TextPacket) {
            JSONObject jo = new JsonBuilder().toJsonObject();
            GrowingIO.getInstance().track("storyGood", jo);
        } else if (msg instanceof ImagePacket) {
            JSONObject jo = new JsonBuilder().toJsonObject();
            GrowingIO.getInstance().track("storyGood", jo);
        } else if (msg instanceof GifPacket) {
            JSONObject jo = new JsonBuilder().toJsonObject();
            GrowingIO.getInstance().track("storyGood", jo);
        } else if (msg instanceof EmotionPacket) {
            JSONObject jo = new JsonBuilder().toJsonObject();
            GrowingIO.getInstance().track("storyGood", jo);
        }
    }

    public void onMessageUpdate(BasePacket msg) {
        if (imManager != null) {
            imManager.registerListener(msg);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        gcIfNeeded();
        stopIMService();
    }


    public void gcIfNeeded() {
        long now = System.currentTimeMillis();
        // Example: last at 100000 ms, a call at 120000 skips because 20000 is not over 30000, and
        // a call at 131000 collects and records 131000.
        if (now - lastGcTime > MIN_GC_INTERVAL) {
            lastGcTime = now;
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    public IMSession getNotificationSession() {
        Box<IMSession> session1Box = getUserBoxStore().boxFor(IMSession.class);
        // Finds stored sessions of type 3 and passes them with the box to
        // ObjectBoxUtils.makeSureOnly; if that yields null, a new notification session is made and
        // put, so later calls find it.
        notificationSession = (IMSession) ObjectBoxUtils.makeSureOnly(session1Box.query().equal(IMSession_.type, 3L).build().find(), session1Box);
        if (null == notificationSession) {
            notificationSession = new IMSession();
            notificationSession.sessionId = "session.id.notification";
            notificationSession.sessionTitle = "通知";
            notificationSession.type = 3;
            notificationSession.status = 2;
            notificationSession.unreadCount = 0;
            notificationSession.latestMessage = "暂无通知";
            session1Box.put(notificationSession);
        }
        return notificationSession;
    }

    private boolean isValidUser(UserBean user) {
        // A user counts only with a session id, a user, a base and a non-empty wowoId.
        return null != user && !TextUtils.isEmpty(user.sessionId) && user.user != null
                && user.user.base != null && !TextUtils.isEmpty(user.user.base.wowoId);
    }

    public boolean isIMConnected() {
        if (imManager == null) {
            return false;
        } else {
            return imManager.isServiceReady();
        }
    }

    public void setIMEnabled(boolean enable) {
        if (imManager != null) {
            imManager.setServiceFlag(enable);
        }
    }

    public void restartIMService() {
        // A connected service is left alone; otherwise initIMService runs, which still needs a
        // logged-in user.
        if (isIMConnected()) {
            return;
        }
        initIMService();
    }

    public synchronized void initAppStore() {
        // Any open store is closed first, so calling this again replaces the store rather than
        // leaving two open.
        releaseAppStore();
        String dirPath = new File(StoragePaths.getKvStoreDir(), "myApplication").getAbsolutePath();
        appStore = new LevelDbKeyValueStore(dirPath);
        appStore.open();
    }

    public synchronized void initUserKVStore(String wowoId) {
        // Each user's store sits in a folder derived from their wowoId; the previous user's store
        // is closed before the new one opens.
        releaseUserKVStore();
        String dirPath = new File(StoragePaths.getUserKvStoreFolder(wowoId), "configs").getAbsolutePath();
        userKVStore = new LevelDbKeyValueStore(dirPath);
        userKVStore.open();
    }

    @NonNull
    public synchronized LevelDbKeyValueStore getAppStore() {
        // Opened on demand if it was released, so this never returns null.
        if (appStore == null) {
            initAppStore();
        }
        return appStore;
    }

    protected synchronized void releaseAppStore() {
        if (appStore != null) {
            appStore.close();
            appStore = null;
        }
    }

    @Nullable
    public synchronized LevelDbKeyValueStore getUserKVStore() {
        if (userKVStore == null) {
            // Opened lazily for a valid logged-in user; otherwise an error toast is shown and null
            // is returned.
            if (ObjectBoxUtils.isUserLogin() && isValidUser(getUserBean())) {
                initUserKVStore(getUserBean().user.base.wowoId);
            } else {
                ToastUtil.showError("登录状态异常，无法获取 userKVStore");
            }
        }
        return userKVStore;
    }

    protected synchronized void releaseUserKVStore() {
        if (userKVStore != null) {
            userKVStore.close();
            userKVStore = null;
        }
    }
}
