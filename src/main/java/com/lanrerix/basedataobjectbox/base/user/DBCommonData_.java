/*
 * Metadata that ObjectBox uses for DBCommonData: names, entity id, property list, id property, id
 * getter and cursor factory. Each value is a static constant built once, and each EntityInfo
 * getter returns one of them or a matching literal, so the store and DBCommonDataCursor read the
 * same description.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBCommonData_ implements EntityInfo<DBCommonData> {
    public static final String __DB_NAME = "DBCommonData";
    /**
     * getEntityId returns the literal 22 instead of this constant, so both must change together.
     */
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "DBCommonData";
    public static final Class<DBCommonData> __ENTITY_CLASS = DBCommonData.class;
    public static final CursorFactory<DBCommonData> __CURSOR_FACTORY = new DBCommonDataCursor.Factory();
    @Internal
    static final DBCommonDataIdGetter __ID_GETTER = new DBCommonDataIdGetter();
    /**
     * Static fields initialize top to bottom, and the Property fields below take __INSTANCE as
     * their owner; if it were declared after them, it would still be null when they are built.
     */
    public static final DBCommonData_ __INSTANCE = new DBCommonData_();

    /**
     * The arguments are owner, ordinal, property id, type and name; the true flag and the trailing
     * name mark this as the id property.
     */
    public static final Property<DBCommonData> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DBCommonData> messageLV = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "messageLV");
    public static final Property<DBCommonData> notifyLV = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "notifyLV");
    public static final Property<DBCommonData> assitLV = new Property<>(__INSTANCE, 3, 4, Long.TYPE, "assitLV");
    /**
     * Ordinal 4 matches its place in __ALL_PROPERTIES, while 9 is the property id the cursor
     * writes storyLV under; ids need not be contiguous.
     */
    public static final Property<DBCommonData> storyLV = new Property<>(__INSTANCE, 4,9, Long.TYPE, "storyLV");
    public static final Property<DBCommonData> gifLink = new Property<>(__INSTANCE, 5, 6, String.class, "gifLink");
    public static final Property<DBCommonData> friendListJson = new Property<>(__INSTANCE, 6, 7, String.class, "friendListJson");

    public static final Property<DBCommonData>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageLV,
            notifyLV,
            assitLV,
            storyLV,
            gifLink,
            friendListJson
    };

    public static final Property<DBCommonData> __ID_PROPERTY = id;
    @Override
    public final Class<DBCommonData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal rather than __ENTITY_NAME, so a rename must update both.
     */
    @Override
    public final String getEntityName() {
        return "DBCommonData";
    }

    @Override
    public final int getEntityId() {
        return 22;
    }

    @Override
    public final String getDbName() {
        return "DBCommonData";
    }

    @Override
    public final Property<DBCommonData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<DBCommonData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<DBCommonData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<DBCommonData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBCommonDataIdGetter implements IdGetter<DBCommonData> {

        @Override
        public final long getId(DBCommonData object) {
            return object.id;
        }
    }
}
