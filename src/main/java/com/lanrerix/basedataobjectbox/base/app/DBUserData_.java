package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Entity metadata for DBUserData; entity and property ids follow its block in MyObjectBox.
 */
public final class DBUserData_ implements EntityInfo<DBUserData> {
    public static final String __DB_NAME = "DBUserData";
    public static final int __ENTITY_ID = 21;
    public static final String __ENTITY_NAME = "DBUserData";
    public static final Class<DBUserData> __ENTITY_CLASS = DBUserData.class;
    public static final CursorFactory<DBUserData> __CURSOR_FACTORY = new DBUserDataCursor.Factory();
    @Internal
    static final DBUserDataIdGetter __ID_GETTER = new DBUserDataIdGetter();

    /**
     * Must stay above the Property fields, which take it as their owner.
     */
    public static final DBUserData_ __INSTANCE = new DBUserData_();

    public static final Property<DBUserData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBUserData> needShowSignInFinishGuide = new Property<>(__INSTANCE, 1, 8, int.class, "needShowSignInFinishGuide");
    public static final Property<DBUserData> userName = new Property<>(__INSTANCE, 2, 2, String.class, "userName");
    public static final Property<DBUserData> userAvatar = new Property<>(__INSTANCE, 3, 11, String.class, "userAvatar");
    public static final Property<DBUserData> userId = new Property<>(__INSTANCE, 4, 3, String.class, "userId");
    public static final Property<DBUserData> sessionId = new Property<>(__INSTANCE, 5, 4, String.class, "sessionId");
    public static final Property<DBUserData> isLogin = new Property<>(__INSTANCE, 6, 5, boolean.class, "isLogin");
    public static final Property<DBUserData> lastInputPhoneNum = new Property<>(__INSTANCE, 7, 6, String.class, "lastInputPhoneNum");
    public static final Property<DBUserData> userBeanJson = new Property<>(__INSTANCE, 8, 7, String.class, "userBeanJson");
    public static final Property<DBUserData> emojiMd5 = new Property<>(__INSTANCE, 9, 9, String.class, "emojiMd5");
    public static final Property<DBUserData> videoPath = new Property<>(__INSTANCE, 10, 10, String.class, "videoPath");
    public static final Property<DBUserData> hasInitAlbum = new Property<>(__INSTANCE, 11, 12, boolean.class, "hasInitAlbum");
    public static final Property<DBUserData> hasScreenFinish = new Property<>(__INSTANCE, 12, 14, boolean.class, "hasScreenFinish");
    public static final Property<DBUserData> uploadContactsTime = new Property<>(__INSTANCE, 13, 13, long.class, "uploadContactsTime");
    public static final Property<DBUserData> appSource = new Property<>(__INSTANCE, 14, 15, String.class, "appSource");
    public static final Property<DBUserData> scanImageFaceTime = new Property<>(__INSTANCE, 15, 16, long.class, "scanImageFaceTime");
    public static final Property<DBUserData> devicePerformanceScore = new Property<>(__INSTANCE, 16, 17, float.class, "devicePerformanceScore");

    public static final Property<DBUserData>[] __ALL_PROPERTIES = new Property[]{
            id,
            needShowSignInFinishGuide,
            userName,
            userAvatar,
            userId,
            sessionId,
            isLogin,
            lastInputPhoneNum,
            userBeanJson,
            emojiMd5,
            videoPath,
            hasInitAlbum,
            hasScreenFinish,
            uploadContactsTime,
            appSource,
            scanImageFaceTime,
            devicePerformanceScore
    };

    public static final Property<DBUserData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBUserData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBUserData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBUserData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBUserData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBUserData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBUserDataIdGetter implements IdGetter<DBUserData> {
        @Override
        public long getId(DBUserData object) {
            return object.id;
        }
    }
}
