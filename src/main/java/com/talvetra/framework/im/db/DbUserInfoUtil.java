/*
 * Keeps user profiles keyed by wowoId in the signed-in user's ObjectBox store. Each static entry
 * point first calls getInstance, which lazily builds a singleton whose constructor opens the
 * DBUserInfo box. A lookup miss returns null and queues an UpdateUserInfoTask in the background.
 * updateUserInfo merges a WowoUserBean into the stored row. clear drops the singleton so the next
 * call rebinds to whatever store is current.
 */
package com.talvetra.framework.im.db;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.im.db.task.UpdateUserInfoTask;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class DbUserInfoUtil {

    private BoxStore mBoxStore;
    private static DbUserInfoUtil instance;

    /**
     * Static and reassigned by every constructor run, so after clear the next call points it at
     * the current user's store.
     */
    private static Box<DBUserInfo> mRecommendBox;

    private DbUserInfoUtil() {
        mBoxStore = WowoKit.getApp().getUserBoxStore();
        mRecommendBox = mBoxStore.boxFor(DBUserInfo.class);
    }

    /**
     * Returns nothing: it only guarantees the constructor has run so mRecommendBox is set, and
     * must precede every box access.
     */
    private static void getInstance() {
        if (instance == null) {
            synchronized (DbUserInfoUtil.class) {
                if (instance == null) {
                    instance = new DbUserInfoUtil();
                }
            }
        }
    }

    public static void clear() {
        instance = null;
    }

    public static DBUserInfo getUserInfo(String wowo) {
        if (TextUtils.isEmpty(wowo)) {
            return null;
        }
        getInstance();
        DBUserInfo info = mRecommendBox.query().equal(DBUserInfo_.wowoId, wowo)
                .build()
                .findFirst();

        // A miss still returns null to this caller; the background task is started so a later
        // lookup can find the row.
        if (info == null) {
            UpdateUserInfoTask task = new UpdateUserInfoTask(wowo);
            ThreadUtils.execute(1, task);
        }

        return info;
    }

    public static void updateUserInfo(WowoUserBean userInfo) {
        if (userInfo == null || userInfo.base == null
                || TextUtils.isEmpty(userInfo.base.wowoId)) {
            return;
        }
        getInstance();
        DBUserInfo info = mRecommendBox.query().equal(DBUserInfo_.wowoId, userInfo.base.wowoId)
                .build()
                .findFirst();
        if (info == null) {
            info = new DBUserInfo();
            info.wowoId = userInfo.base.wowoId;
        }
        // Zero numbers and empty strings in the bean mean "keep what is stored", e.g. an update
        // with age 0 leaves an existing age of 30 untouched.
        if (userInfo.base.age != 0) {
            info.age = userInfo.base.age;
        }

        if (userInfo.base.mobile != 0) {
            info.mobile = userInfo.base.mobile;
        }

        if (userInfo.base.gender != 0) {
            info.gender = userInfo.base.gender;
        }

        if (!TextUtils.isEmpty(userInfo.base.nickName)) {
            info.nickName = userInfo.base.nickName;
        }

        if (!TextUtils.isEmpty(userInfo.base.headPhoto)) {
            info.headPhoto = userInfo.base.headPhoto;
        }

        if (!TextUtils.isEmpty(userInfo.base.remarkName)) {
            info.remarkName = userInfo.base.remarkName;
        }

        if (!TextUtils.isEmpty(userInfo.base.countryCode)) {
            info.countryCode = userInfo.base.countryCode;
        }
        // Inserts the new row or overwrites the existing one, since a found entity keeps its id.
        mRecommendBox.put(info);

    }

}
