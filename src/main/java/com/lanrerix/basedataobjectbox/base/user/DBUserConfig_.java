/*
 * Metadata that ObjectBox uses for DBUserConfig: names, entity id, seventeen properties, id
 * property, id getter and cursor factory. Each value is a static constant built once, and each
 * EntityInfo getter returns one of them or a matching literal, so the store and DBUserConfigCursor
 * share one description.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBUserConfig_ implements EntityInfo<DBUserConfig> {
    public static final String __DB_NAME = "DBUserConfig";
    /**
     * getEntityId returns the literal 23 instead of this constant, so both must change together.
     */
    public static final int __ENTITY_ID = 23;
    public static final String __ENTITY_NAME = "DBUserConfig";
    public static final Class<DBUserConfig> __ENTITY_CLASS = DBUserConfig.class;
    public static final CursorFactory<DBUserConfig> __CURSOR_FACTORY = new DBUserConfigCursor.Factory();
    @Internal
    static final DBUserConfigIdGetter __ID_GETTER = new DBUserConfigIdGetter();
    /**
     * This must stay above the Property fields. Static fields initialize in order and each
     * Property takes __INSTANCE as its owner, so it would still be null if declared later.
     */
    public static final DBUserConfig_ __INSTANCE = new DBUserConfig_();

    /**
     * The arguments are owner, ordinal, property id, type and name; the true flag and the trailing
     * name mark id as the id property.
     */
    public static final Property<DBUserConfig> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DBUserConfig> isAllowPush = new Property<>(__INSTANCE, 1, 2, Boolean.TYPE, "isAllowPush");
    /**
     * The ordinal follows field order while the property id does not: isNotifyFriend has ordinal 2
     * but is written under id 19.
     */
    public static final Property<DBUserConfig> isNotifyFriend = new Property<>(__INSTANCE, 2,19, Boolean.TYPE, "isNotifyFriend");
    public static final Property<DBUserConfig> isNotifySwept = new Property<>(__INSTANCE, 3,20, Boolean.TYPE, "isNotifySwept");
    public static final Property<DBUserConfig> isNotifySound = new Property<>(__INSTANCE, 4,21, Boolean.TYPE, "isNotifySound");
    /**
     * isFirstScan has ordinal 5 but id 3, which is lower than the ids before it; the cursor
     * depends only on the id.
     */
    public static final Property<DBUserConfig> isFirstScan = new Property<>(__INSTANCE, 5,3, Boolean.TYPE, "isFirstScan");
    public static final Property<DBUserConfig> mergeTipsLastShowTime = new Property<>(__INSTANCE, 6,6, Long.TYPE, "mergeTipsLastShowTime");
    public static final Property<DBUserConfig> lat = new Property<>(__INSTANCE, 7,7, String.class, "lat");
    public static final Property<DBUserConfig> lng = new Property<>(__INSTANCE, 8,8, String.class, "lng");
    /**
     * Int properties use Integer.TYPE, while booleans use Boolean.TYPE and are written as 1 or 0
     * by the cursor.
     */
    public static final Property<DBUserConfig> debugFlag = new Property<>(__INSTANCE, 9,11, Integer.TYPE, "debugFlag");
    public static final Property<DBUserConfig> debugAlphaBetaFlag = new Property<>(__INSTANCE, 10,12, Integer.TYPE, "debugAlphaBetaFlag");
    public static final Property<DBUserConfig> scanDebug = new Property<>(__INSTANCE, 11,13, Integer.TYPE, "scanDebug");
    public static final Property<DBUserConfig> hasAlbumPer = new Property<>(__INSTANCE, 12,15, Boolean.TYPE, "hasAlbumPer");
    public static final Property<DBUserConfig> hasSaveToProfile = new Property<>(__INSTANCE, 13,16, Boolean.TYPE, "hasSaveToProfile");
    public static final Property<DBUserConfig> hasShareToMyStory = new Property<>(__INSTANCE, 14,17, Boolean.TYPE, "hasShareToMyStory");
    public static final Property<DBUserConfig> hasShareToHisStory = new Property<>(__INSTANCE, 15,18, Boolean.TYPE, "hasShareToHisStory");
    public static final Property<DBUserConfig> hasShowMoodSplash = new Property<>(__INSTANCE, 16,22, Boolean.TYPE, "hasShowMoodSplash");

    /**
     * The index in this array equals each property's ordinal, 0 through 16.
     */
    public static final Property<DBUserConfig>[] __ALL_PROPERTIES = new Property[]{
            id,
            isAllowPush,
            isNotifyFriend,
            isNotifySwept,
            isNotifySound,
            isFirstScan,
            mergeTipsLastShowTime,
            lat,
            lng,
            debugFlag,
            debugAlphaBetaFlag,
            scanDebug,
            hasAlbumPer,
            hasSaveToProfile,
            hasShareToMyStory,
            hasShareToHisStory,
            hasShowMoodSplash
    };

    public static final Property<DBUserConfig> __ID_PROPERTY = id;
    @Override
    public final Class<DBUserConfig> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal rather than __ENTITY_NAME, so a rename must update both.
     */
    @Override
    public final String getEntityName() {
        return "DBUserConfig";
    }

    @Override
    public final int getEntityId() {
        return 23;
    }

    @Override
    public final String getDbName() {
        return "DBUserConfig";
    }

    @Override
    public final Property<DBUserConfig>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<DBUserConfig> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<DBUserConfig> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<DBUserConfig> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBUserConfigIdGetter implements IdGetter<DBUserConfig> {

        /**
         * Reads the public id field directly; DBUserConfigCursor.getId delegates here.
         */
        @Override
        public final long getId(DBUserConfig object) {
            return object.id;
        }
    }
}
