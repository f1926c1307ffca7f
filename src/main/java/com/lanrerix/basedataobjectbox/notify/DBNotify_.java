/*
 * Describes the DBNotify entity to ObjectBox: its names, its entity id, one Property per field,
 * the id getter and the cursor factory. These are held in statics and returned by the EntityInfo
 * methods. DBNotifyCursor copies each Property's id for use in put.
 */
package com.lanrerix.basedataobjectbox.notify;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBNotify_ implements EntityInfo<DBNotify> {

    public static final String __DB_NAME = "DBNotify";
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "DBNotify";

    public static final Class<DBNotify> __ENTITY_CLASS = DBNotify.class;

    public static final CursorFactory<DBNotify> __CURSOR_FACTORY = new DBNotifyCursor.Factory();

    @Internal
    static final DBNotifyIdGetter __ID_GETTER = new DBNotifyIdGetter();

    /**
     * Declared before the Property fields because their constructors receive __INSTANCE. Statics
     * initialise in textual order, so a later declaration would pass null.
     */
    public static final DBNotify_ __INSTANCE = new DBNotify_();

    /**
     * Arguments are entity, ordinal, property id, type and name, with true marking the id
     * property.
     */
    public final static Property<DBNotify> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal and property id differ here: timeStamp is ordinal 1 but id 11, and the cursor labels
     * its value with 11, not with its position.
     */
    public final static Property<DBNotify> timeStamp = new Property<>(__INSTANCE, 1, 11, long.class, "timeStamp");

    public final static Property<DBNotify> from = new Property<>(__INSTANCE, 2, 2, String.class, "from");

    public final static Property<DBNotify> to = new Property<>(__INSTANCE, 3, 3, String.class, "to");

    public final static Property<DBNotify> content = new Property<>(__INSTANCE, 4, 8, String.class, "content");

    public final static Property<DBNotify> fromHeadPhoto = new Property<>(__INSTANCE, 5, 9, String.class, "fromHeadPhoto");

    public final static Property<DBNotify> type = new Property<>(__INSTANCE, 6, 4, int.class, "type");

    public final static Property<DBNotify> title = new Property<>(__INSTANCE, 7, 5, String.class, "title");

    public final static Property<DBNotify> body = new Property<>(__INSTANCE, 8, 6, String.class, "body");

    public final static Property<DBNotify> action = new Property<>(__INSTANCE, 9, 7, String.class, "action");

    public final static Property<DBNotify> params = new Property<>(__INSTANCE, 10, 12, String.class, "params");

    /**
     * isDone is ordinal 11 but id 10; only the ordinal indexes __ALL_PROPERTIES.
     */
    public final static Property<DBNotify> isDone = new Property<>(__INSTANCE, 11, 10, boolean.class, "isDone");

    /**
     * Order follows the ordinals, 0 through 11, not the property ids.
     */
    public final static Property<DBNotify>[] __ALL_PROPERTIES = new Property[]{
            id,
            timeStamp,
            from,
            to,
            content,
            fromHeadPhoto,
            type,
            title,
            body,
            action,
            params,
            isDone
    };

    public final static Property<DBNotify> __ID_PROPERTY = id;

    @Override
    public Class<DBNotify> getEntityClass() {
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
    public Property<DBNotify>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBNotify> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<DBNotify> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBNotify> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key straight from the public id field; DBNotifyCursor.getId delegates here.
     */
    @Internal
    static final class DBNotifyIdGetter implements IdGetter<DBNotify> {
        @Override
        public long getId(DBNotify object) {
            return object.id;
        }
    }

}
