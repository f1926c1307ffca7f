package com.lanrerix.basedataobjectbox.base;

import android.app.Application;

import com.lanrerix.basedataobjectbox.base.app.DBUserData;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The Application base that opens the ObjectBox stores: the system store at start, the signed-in
 * user's store on login. WowoBaseApplication extends it.
 */
public class DataBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataKit.init(this);
    }

    /**
     * Opens the store of the user now signed in (ObjectBoxUtils.setWowoId runs before this).
     */
    public void initUserDataBase() {
        ObjectBoxUtils.initUserBoxStore(this, ObjectBoxUtils.getWowoId());
    }

    /**
     * Closes the signed-out user's store; the system store stays open.
     */
    public void closeDataBase() {
        BoxStore userBoxStore = getUserBoxStore();
        if (userBoxStore != null) {
            userBoxStore.close();
        }
    }

    public BoxStore getSystemBoxStore() {
        return ObjectBoxUtils.getSystemBoxStore();
    }

    public BoxStore getUserBoxStore() {
        return ObjectBoxUtils.getUserBoxStore();
    }

    public DBUserData getUserDataEntity() {
        return ObjectBoxUtils.getUserData();
    }

    public Box<DBUserData> getUserDataBox() {
        return ObjectBoxUtils.getUserDataBox();
    }
}
