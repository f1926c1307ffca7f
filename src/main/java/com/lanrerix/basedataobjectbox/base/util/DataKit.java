package com.lanrerix.basedataobjectbox.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.base.DataBaseApplication;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;

import io.objectbox.BoxStore;

/**
 * Static access to the application and its data: the application context (WowoKit builds on it)
 * and lookups in the user store.
 */
public class DataKit {

    protected static Context applicationContext;

    /**
     * Called by the application's onCreate with the application itself (a hot-fix stub in front of it
     * may be what getApplicationContext() returns): keeps it and opens the system store.
     */
    public static void init(Context context) {
        applicationContext = context;
        ObjectBoxUtils.init(applicationContext);
    }

    public static DataBaseApplication getDataApplication() {
        return (DataBaseApplication) applicationContext;
    }

    /**
     * The stored head photo of the user row with this id; defaultHeadPhoto when the row is missing
     * or has none.
     */
    public static String getHeadPhotoByUserDbId(long userDbId, String defaultHeadPhoto) {
        BoxStore userBoxStore = ObjectBoxUtils.getUserBoxStore();
        if (userBoxStore == null || userDbId <= 0) {
            return defaultHeadPhoto;
        }
        DBUserInfo userInfo = userBoxStore.boxFor(DBUserInfo.class).get(userDbId);
        if (userInfo == null || TextUtils.isEmpty(userInfo.headPhoto)) {
            return defaultHeadPhoto;
        }
        return userInfo.headPhoto;
    }
}
