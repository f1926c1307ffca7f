/*
 * Describes the DBMusicBean entity to ObjectBox: its names, its entity id, one Property per field,
 * the id getter and the cursor factory. All of these are held in static fields and returned by the
 * EntityInfo methods. DBMusicBeanCursor reads each Property's id to label values in put, and
 * __ALL_PROPERTIES lists the properties in ordinal order.
 */
package com.lanrerix.basedataobjectbox.music;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBMusicBean_ implements EntityInfo<DBMusicBean> {
    public static final String __DB_NAME = "DBMusicBean";

    public static final int __ENTITY_ID = 31;
    public static final String __ENTITY_NAME = "DBMusicBean";

    public static final Class<DBMusicBean> __ENTITY_CLASS = DBMusicBean.class;

    public static final CursorFactory<DBMusicBean> __CURSOR_FACTORY = new DBMusicBeanCursor.Factory();

    @Internal
    static final DBMusicBeanIdGetter __ID_GETTER = new DBMusicBeanIdGetter();
    /**
     * This and the statics above it are declared before the Property fields because each Property
     * constructor receives __INSTANCE. Java initialises statics in textual order, so moving
     * __INSTANCE below them would pass null.
     */
    public static final DBMusicBean_ __INSTANCE = new DBMusicBean_();

    /**
     * Arguments are entity, ordinal, property id, type and name, and true marks the id property.
     * Here each id is the ordinal plus one, for example url is ordinal 1 and id 2.
     */
    public final static Property<DBMusicBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<DBMusicBean> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");

    public final static Property<DBMusicBean> downloadStatu = new Property<>(__INSTANCE, 2, 3, int.class, "downloadStatu");

    public final static Property<DBMusicBean> localPath = new Property<>(__INSTANCE, 3, 4, String.class, "localPath");

    public final static Property<DBMusicBean> cutPushUrl = new Property<>(__INSTANCE, 4, 5, String.class, "cutPushUrl");

    public final static Property<DBMusicBean> startTime = new Property<>(__INSTANCE, 5, 6, int.class, "startTime");

    public final static Property<DBMusicBean> endTime = new Property<>(__INSTANCE, 6, 7, int.class, "endTime");

    public final static Property<DBMusicBean> name = new Property<>(__INSTANCE, 7, 8, String.class, "name");

    /**
     * Array positions match the ordinals passed to each Property, from 0 for id through 7 for
     * name.
     */
    public final static Property<DBMusicBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            downloadStatu,
            localPath,
            cutPushUrl,
            startTime,
            endTime,
            name
    };

    public final static Property<DBMusicBean> __ID_PROPERTY = id;


    @Override
    public Class<DBMusicBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Override
    public Property<DBMusicBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBMusicBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<DBMusicBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBMusicBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBMusicBeanIdGetter implements IdGetter<DBMusicBean> {
        @Override
        public long getId(DBMusicBean object) {
            return object.id;
        }
    }

}
