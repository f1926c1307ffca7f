/*
 * Describes the DBLocalAssist entity to ObjectBox. It holds entity id 29, the class, the names,
 * and eleven Property constants, one for each persisted field. The transient path has none.
 * Queries use these constants, and DBLocalAssistCursor takes each Property's id for its put. Every
 * getter returns a static constant, so one shared __INSTANCE serves all callers. __INSTANCE is
 * declared above the properties because static fields initialize in textual order. If it came
 * later, each Property would be built with a null entity.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Meta data for entity classes, e.g. for use in query conditions.
 */
public final class DBLocalAssist_ implements EntityInfo<DBLocalAssist> {
    // @formatter:off
    public static final String __DB_NAME = "DBLocalAssist";
    public static final Class<DBLocalAssist> __ENTITY_CLASS = DBLocalAssist.class;
    public static final String __ENTITY_NAME = "DBLocalAssist";
    /**
     * Identifies this entity in the store's model and differs from DBLocalAlbum's 28.
     */
    public static final int __ENTITY_ID = 29;
    /**
     * Hands the store a factory that wraps each transaction's native cursor in a
     * DBLocalAssistCursor.
     */
    public static final CursorFactory<DBLocalAssist> __CURSOR_FACTORY = new DBLocalAssistCursor.Factory();
    @Internal
    static final DBLocalAssist_.DBLocalAssistIdGetter __ID_GETTER = new DBLocalAssist_.DBLocalAssistIdGetter();
    public static final DBLocalAssist_ __INSTANCE = new DBLocalAssist_();

    /**
     * Ordinal 0 and property id 1. The true flag marks it as the id property, matching
     * __ID_PROPERTY.
     */
    public static final Property<DBLocalAssist> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBLocalAssist> type = new Property<>(__INSTANCE, 1, 2, int.class, "type");
    public static final Property<DBLocalAssist> tips = new Property<>(__INSTANCE, 2, 3, String.class, "tips");
    public static final Property<DBLocalAssist> wowoId = new Property<>(__INSTANCE, 3, 4, String.class, "wowoId");
    public static final Property<DBLocalAssist> clusterId = new Property<>(__INSTANCE, 4, 5, String.class, "clusterId");
    public static final Property<DBLocalAssist> imageIds = new Property<>(__INSTANCE, 5, 6, String.class, "imageIds");
    public static final Property<DBLocalAssist> avatar = new Property<>(__INSTANCE, 6, 7, String.class, "avatar");
    public static final Property<DBLocalAssist> time = new Property<>(__INSTANCE, 7, 8, long.class, "time");
    /**
     * Stored as 1 or 0 by the cursor. The same holds for read.
     */
    public static final Property<DBLocalAssist> isMyFriend = new Property<>(__INSTANCE, 8, 9, boolean.class, "isMyFriend");
    public static final Property<DBLocalAssist> nickname = new Property<>(__INSTANCE, 9, 10, String.class, "nickname");
    public static final Property<DBLocalAssist> read = new Property<>(__INSTANCE, 10, 11, boolean.class, "read");

    @SuppressWarnings("unchecked")
    public static final Property<DBLocalAssist> [] __ALL_PROPERTIES =  new Property [] {
            id,
            type,
            tips,
            wowoId,
            clusterId,
            imageIds,
            avatar,
            time,
            isMyFriend,
            nickname,
            read
    };

    public static final Property<DBLocalAssist> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<DBLocalAssist> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBLocalAssist>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBLocalAssist> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBLocalAssist> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBLocalAssist> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Internal
    static final class DBLocalAssistIdGetter implements IdGetter<DBLocalAssist> {

        @Override
        public long getId(DBLocalAssist object) {
            // Returns the field value, which stays 0 until a put assigns an id.
            return object.id;
        }
    }

}
