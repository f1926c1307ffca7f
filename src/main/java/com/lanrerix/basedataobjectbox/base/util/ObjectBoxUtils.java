package com.lanrerix.basedataobjectbox.base.util;

import android.content.Context;

import com.lanrerix.basedataobjectbox.MyObjectBox;
import com.lanrerix.basedataobjectbox.base.app.DBUserData;
import com.lanrerix.basedataobjectbox.base.user.DBCommonData;
import com.lanrerix.basedataobjectbox.base.user.DBUserConfig;
import com.lanrerix.basedataobjectbox.im.IMUnreadCount;
import com.lanrerix.basedataobjectbox.notify.DBNotify;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The two ObjectBox stores and the single-row settings kept in them.
 * <p>
 * The system store is opened once by {@link #init(Context)} and holds what belongs to the device:
 * the login state and the signed-in user (DBUserData), the switches and last location
 * (DBUserConfig). The user store is opened per wowoId by {@link #initUserBoxStore(Context, String)}
 * and holds the user's messages and sync levels (DBCommonData, IMUnreadCount).
 * <p>
 * Each single-row entity lives under id 1 and is created with its defaults on first use.
 */
public class ObjectBoxUtils {

    private static final long ROW_ID = 1;

    /**
     * Debug switches: 0 = never set, 1 = switched off on this device, 2 = switched on.
     */
    private static final int SETTING_OFF = 1;
    private static final int SETTING_ON = 2;

    private static BoxStore systemBoxStore;
    private static BoxStore userBoxStore;
    private static String userStoreName;

    /**
     * Opens the system store under the app's files directory; later calls keep the open one.
     */
    public static synchronized void init(Context context) {
        if (systemBoxStore == null || systemBoxStore.isClosed()) {
            systemBoxStore = MyObjectBox.builder()
                    .androidContext(context.getApplicationContext())
                    .name("system")
                    .build();
        }
    }

    /**
     * Opens the store of one user; a store of another user that is still open is closed first.
     */
    public static synchronized void initUserBoxStore(Context context, String wowoId) {
        String name = "user_" + wowoId;
        if (userBoxStore != null && !userBoxStore.isClosed()) {
            if (name.equals(userStoreName)) {
                return;
            }
            userBoxStore.close();
        }
        userBoxStore = MyObjectBox.builder()
                .androidContext(context.getApplicationContext())
                .name(name)
                .build();
        userStoreName = name;
    }

    public static BoxStore getSystemBoxStore() {
        return systemBoxStore;
    }

    public static BoxStore getUserBoxStore() {
        return userBoxStore;
    }

    /**
     * Closes both stores (the app is terminating, or a test is done with them).
     */
    public static synchronized void close() {
        if (userBoxStore != null) {
            userBoxStore.close();
            userBoxStore = null;
            userStoreName = null;
        }
        if (systemBoxStore != null) {
            systemBoxStore.close();
            systemBoxStore = null;
        }
    }

    /**
     * Returns the first of the rows a query found and removes the others, so one key keeps one
     * row. An empty or null list gives null.
     */
    public static <T> T makeSureOnly(List<T> list, Box<T> box) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (list.size() > 1) {
            box.remove(list.subList(1, list.size()));
        }
        return list.get(0);
    }

    /**
     * Reads a notification sent as JSON inside a proxy message. Text that is not JSON gives null.
     */
    public static DBNotify getNotifyFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            DBNotify notify = new DBNotify();
            notify.from = jsonObject.optString("from", "");
            notify.to = jsonObject.optString("to", "");
            notify.type = jsonObject.optInt("type", 1);
            notify.title = jsonObject.optString("title", "");
            notify.body = jsonObject.optString("body", "");
            notify.content = jsonObject.optString("content", "");
            notify.fromHeadPhoto = jsonObject.optString("fromHeadPhoto", "");
            notify.params = jsonObject.optString("params", "");
            JSONArray action = jsonObject.optJSONArray("action");
            if (action != null && action.length() > 0) {
                notify.action = action.toString();
            }
            return notify;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- DBUserData (system store)

    public static Box<DBUserData> getUserDataBox() {
        return systemBoxStore.boxFor(DBUserData.class);
    }

    public static synchronized DBUserData getUserData() {
        DBUserData data = getUserDataBox().get(ROW_ID);
        if (data == null) {
            data = new DBUserData();
            data.id = ROW_ID;
        }
        return data;
    }

    private static void putUserData(DBUserData data) {
        getUserDataBox().put(data);
    }

    public static boolean isUserLogin() {
        return getUserData().isLogin;
    }

    public static synchronized void setUserLogin(boolean isLogin) {
        DBUserData data = getUserData();
        data.isLogin = isLogin;
        putUserData(data);
    }

    public static String getUserBeanJson() {
        return getUserData().userBeanJson;
    }

    public static synchronized void setUserBeanJson(String userBeanJson) {
        DBUserData data = getUserData();
        data.userBeanJson = userBeanJson;
        putUserData(data);
    }

    public static String getWowoId() {
        return getUserData().userId;
    }

    public static synchronized void setWowoId(String wowoId) {
        DBUserData data = getUserData();
        data.userId = wowoId;
        putUserData(data);
    }

    public static String getSessionId() {
        return getUserData().sessionId;
    }

    public static synchronized void setSessionId(String sessionId) {
        DBUserData data = getUserData();
        data.sessionId = sessionId;
        putUserData(data);
    }

    public static synchronized void setUserName(String userName) {
        DBUserData data = getUserData();
        data.userName = userName;
        putUserData(data);
    }

    public static synchronized void setUserAvatar(String userAvatar) {
        DBUserData data = getUserData();
        data.userAvatar = userAvatar;
        putUserData(data);
    }

    public static synchronized void setLastInputPhoneNum(String phoneNum) {
        DBUserData data = getUserData();
        data.lastInputPhoneNum = phoneNum;
        putUserData(data);
    }

    public static String getEmojiMd5() {
        return getUserData().emojiMd5;
    }

    public static synchronized void setEmojiMd5(String emojiMd5) {
        DBUserData data = getUserData();
        data.emojiMd5 = emojiMd5;
        putUserData(data);
    }

    public static synchronized void setVideoPath(String videoPath) {
        DBUserData data = getUserData();
        data.videoPath = videoPath;
        putUserData(data);
    }

    /**
     * The sign-in finish guide: 0 = not asked for yet, 1 = to be shown, 2 = shown.
     */
    public static int getShowSignFinishDialogFlag() {
        return getUserData().needShowSignInFinishGuide;
    }

    public static boolean needShowSignFinishDialog() {
        return getShowSignFinishDialogFlag() == 1;
    }

    public static synchronized void setNeedShowSignFinishDialog(int flag) {
        DBUserData data = getUserData();
        data.needShowSignInFinishGuide = flag;
        putUserData(data);
    }

    /**
     * Whether the album has been sent to the server once (appInit).
     */
    public static boolean getAlbumStatus() {
        return getUserData().hasInitAlbum;
    }

    public static synchronized void updateAlbumStatus() {
        DBUserData data = getUserData();
        data.hasInitAlbum = true;
        putUserData(data);
    }

    public static boolean getAlbumScreenFinish() {
        return getUserData().hasScreenFinish;
    }

    public static synchronized void setAlbumScreenFinish() {
        DBUserData data = getUserData();
        data.hasScreenFinish = true;
        putUserData(data);
    }

    // -------------------------------------------------------------- DBUserConfig (system store)

    private static Box<DBUserConfig> getUserConfigBox() {
        return systemBoxStore.boxFor(DBUserConfig.class);
    }

    /**
     * A new config allows push and every notification and counts the next scan as the first.
     */
    private static synchronized DBUserConfig getUserConfig() {
        DBUserConfig config = getUserConfigBox().get(ROW_ID);
        if (config == null) {
            config = new DBUserConfig();
            config.id = ROW_ID;
            config.isAllowPush = true;
            config.isNotifyFriend = true;
            config.isNotifySwept = true;
            config.isNotifySound = true;
            config.isFirstScan = true;
        }
        return config;
    }

    private static void putUserConfig(DBUserConfig config) {
        getUserConfigBox().put(config);
    }

    public static boolean isAllowPush() {
        return getUserConfig().isAllowPush;
    }

    public static synchronized void setAllowPush(boolean allowPush) {
        DBUserConfig config = getUserConfig();
        config.isAllowPush = allowPush;
        putUserConfig(config);
    }

    public static boolean isNotifyFriend() {
        return getUserConfig().isNotifyFriend;
    }

    public static synchronized void setNotifyFriend(boolean notifyFriend) {
        DBUserConfig config = getUserConfig();
        config.isNotifyFriend = notifyFriend;
        putUserConfig(config);
    }

    public static boolean isNotifySwept() {
        return getUserConfig().isNotifySwept;
    }

    public static synchronized void setNotifySwept(boolean notifySwept) {
        DBUserConfig config = getUserConfig();
        config.isNotifySwept = notifySwept;
        putUserConfig(config);
    }

    public static boolean isNotifySound() {
        return getUserConfig().isNotifySound;
    }

    public static synchronized void setNotifySound(boolean notifySound) {
        DBUserConfig config = getUserConfig();
        config.isNotifySound = notifySound;
        putUserConfig(config);
    }

    public static boolean isFirstScan() {
        return getUserConfig().isFirstScan;
    }

    public static synchronized void setFirstScan(boolean firstScan) {
        DBUserConfig config = getUserConfig();
        config.isFirstScan = firstScan;
        putUserConfig(config);
    }

    public static long getMergeTipsLastShowTime() {
        return getUserConfig().mergeTipsLastShowTime;
    }

    public static synchronized void setMergeTipsLastShowTime(long time) {
        DBUserConfig config = getUserConfig();
        config.mergeTipsLastShowTime = time;
        putUserConfig(config);
    }

    public static String getLat() {
        return getUserConfig().lat;
    }

    public static String getLng() {
        return getUserConfig().lng;
    }

    public static synchronized void setLocation(double lng, double lat) {
        DBUserConfig config = getUserConfig();
        config.lng = String.valueOf(lng);
        config.lat = String.valueOf(lat);
        putUserConfig(config);
    }

    public static int getDebugSetting() {
        return getUserConfig().debugFlag;
    }

    public static synchronized void setDebugSetting(boolean debug) {
        DBUserConfig config = getUserConfig();
        config.debugFlag = debug ? SETTING_ON : SETTING_OFF;
        putUserConfig(config);
    }

    public static int getDebugAlphaBetaSetting() {
        return getUserConfig().debugAlphaBetaFlag;
    }

    public static synchronized void setDebugAlphaBetaSetting(boolean alphaBeta) {
        DBUserConfig config = getUserConfig();
        config.debugAlphaBetaFlag = alphaBeta ? SETTING_ON : SETTING_OFF;
        putUserConfig(config);
    }

    public static int getScanDebugSetting() {
        return getUserConfig().scanDebug;
    }

    public static synchronized void setScanDebugSetting(boolean scanDebug) {
        DBUserConfig config = getUserConfig();
        config.scanDebug = scanDebug ? SETTING_ON : SETTING_OFF;
        putUserConfig(config);
    }

    public static boolean getAlbumPermission() {
        return getUserConfig().hasAlbumPer;
    }

    public static synchronized void setAlbumPermission(boolean permission) {
        DBUserConfig config = getUserConfig();
        config.hasAlbumPer = permission;
        putUserConfig(config);
    }

    public static boolean getHasShareToMyStory() {
        return getUserConfig().hasShareToMyStory;
    }

    // ---------------------------------------------------------------- DBCommonData (user store)

    private static Box<DBCommonData> getCommonDataBox() {
        return userBoxStore.boxFor(DBCommonData.class);
    }

    private static synchronized DBCommonData getCommonData() {
        DBCommonData data = getCommonDataBox().get(ROW_ID);
        if (data == null) {
            data = new DBCommonData();
            data.id = ROW_ID;
        }
        return data;
    }

    private static void putCommonData(DBCommonData data) {
        getCommonDataBox().put(data);
    }

    public static long getMessageLV() {
        return getCommonData().messageLV;
    }

    public static synchronized void updateMsgLV(long lv) {
        DBCommonData data = getCommonData();
        data.messageLV = lv;
        putCommonData(data);
    }

    public static long getNotifyLV() {
        return getCommonData().notifyLV;
    }

    public static synchronized void updateNotifyLV(long lv) {
        DBCommonData data = getCommonData();
        data.notifyLV = lv;
        putCommonData(data);
    }

    public static long getAssitLV() {
        return getCommonData().assitLV;
    }

    public static synchronized void updateAssitLV(long lv) {
        DBCommonData data = getCommonData();
        data.assitLV = lv;
        putCommonData(data);
    }

    public static long getStoryLV() {
        return getCommonData().storyLV;
    }

    public static synchronized void updateStoryLV(long lv) {
        DBCommonData data = getCommonData();
        data.storyLV = lv;
        putCommonData(data);
    }

    public static String getGifLink() {
        return getCommonData().gifLink;
    }

    public static synchronized void updategifLink(String gifLink) {
        DBCommonData data = getCommonData();
        data.gifLink = gifLink;
        putCommonData(data);
    }

    // --------------------------------------------------------------- IMUnreadCount (user store)

    private static Box<IMUnreadCount> getUnreadCountBox() {
        return userBoxStore.boxFor(IMUnreadCount.class);
    }

    private static IMUnreadCount getUnreadCount() {
        IMUnreadCount count = getUnreadCountBox().get(ROW_ID);
        if (count == null) {
            count = new IMUnreadCount();
            count.id = ROW_ID;
        }
        return count;
    }

    public static synchronized void updateUnreadMessageCount(long total) {
        IMUnreadCount count = getUnreadCount();
        count.totalUnreadCount = total;
        getUnreadCountBox().put(count);
    }

    /**
     * Adds delta (negative when a session is read) to the total; the total never drops below 0.
     */
    public static synchronized void addOrSubtractUnreadMessageCount(long delta) {
        IMUnreadCount count = getUnreadCount();
        count.totalUnreadCount = Math.max(0, count.totalUnreadCount + delta);
        getUnreadCountBox().put(count);
    }
}
