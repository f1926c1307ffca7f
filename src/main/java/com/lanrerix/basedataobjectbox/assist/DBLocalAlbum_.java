/*
 * Describes the DBLocalAlbum entity to ObjectBox. It holds entity id 28, the class, the names, and
 * a Property for id, clusterId, wowoId, nickname and time. Queries use these constants, and
 * DBLocalAlbumCursor takes each Property's id as the key for its put. Every EntityInfo getter
 * returns a static constant, so the shared __INSTANCE works for all callers. __INSTANCE is
 * declared above the Property fields because static fields initialize in order, and the properties
 * need it non-null.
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
public final class DBLocalAlbum_ implements EntityInfo<DBLocalAlbum> {
    // @formatter:off
    public static final String __DB_NAME = "DBLocalAlbum";
    public static final Class<DBLocalAlbum> __ENTITY_CLASS = DBLocalAlbum.class;
    public static final String __ENTITY_NAME = "DBLocalAlbum";
    /**
     * Identifies this entity within the store's model, so it must not be reused by another entity.
     */
    public static final int __ENTITY_ID = 28;
    public static final CursorFactory<DBLocalAlbum> __CURSOR_FACTORY = new DBLocalAlbumCursor.Factory();
    @Internal
    static final DBLocalAlbum_.DBLocalAlbumIdGetter __ID_GETTER = new DBLocalAlbum_.DBLocalAlbumIdGetter();
    public static final DBLocalAlbum_ __INSTANCE = new DBLocalAlbum_();

    /**
     * Ordinal 0 and property id 1. The true flag marks it as the id property returned by
     * getIdProperty.
     */
    public static final Property<DBLocalAlbum> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBLocalAlbum> clusterId = new Property<>(__INSTANCE, 1, 2, int.class, "clusterId");
    public static final Property<DBLocalAlbum> wowoId = new Property<>(__INSTANCE, 2, 3, String.class, "wowoId");
    /**
     * Ordinal and property id differ here: nickname is ordinal 3 but id 5, and time is ordinal 4
     * but id 4. The cursor sends the id, not the ordinal.
     */
    public static final Property<DBLocalAlbum> nickname = new Property<>(__INSTANCE, 3, 5, String.class, "nickname");
    public static final Property<DBLocalAlbum> time = new Property<>(__INSTANCE, 4, 4, long.class, "time");

    @SuppressWarnings("unchecked")
    public static final Property<DBLocalAlbum> [] __ALL_PROPERTIES =  new Property [] {
            id,
            clusterId,
            wowoId,
            nickname,
            time
    };

    public static final Property<DBLocalAlbum> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<DBLocalAlbum> getEntityClass() {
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
    public Property<DBLocalAlbum>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBLocalAlbum> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBLocalAlbum> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBLocalAlbum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Internal
    static final class DBLocalAlbumIdGetter implements IdGetter<DBLocalAlbum> {

        @Override
        public long getId(DBLocalAlbum object) {
            // Returns the field directly, and it reads 0 for an album that was never put.
            return object.id;
        }
    }

}
