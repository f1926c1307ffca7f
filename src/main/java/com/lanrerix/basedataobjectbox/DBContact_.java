/*
 * Describes the DBContact entity to ObjectBox: its names, its numeric entity id, one Property per
 * field with its ordinal and id, the id property, the cursor factory and an id getter. All of
 * these are static singletons that the EntityInfo methods return. The Property constants also act
 * as query keys, and DBContactCursor copies their ids for put.
 */
package com.lanrerix.basedataobjectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "DBContact". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DBContact_ implements EntityInfo<DBContact> {
    public static final String __DB_NAME = "DBContact";

    public static final int __ENTITY_ID = 18;

    public static final String __ENTITY_NAME = "DBContact";

    public static final Class<DBContact> __ENTITY_CLASS = DBContact.class;

    /**
     * Every cursor this entity needs comes from this single factory instance.
     */
    public static final CursorFactory<DBContact> __CURSOR_FACTORY = new DBContactCursor.Factory();

    /**
     * Internal ID getter, keep this in sync with DBContactCursor.getId.
     */
    @Internal
    static final DBContactIdGetter __ID_GETTER = new DBContactIdGetter();

    /**
     * __INSTANCE must be declared before the Property fields that take it. Static initialisers run
     * in text order, so moving it lower would pass them null.
     */
    public final static DBContact_ __INSTANCE = new DBContact_();

    /**
     * The arguments are the ordinal 0, property id 1, the Java type and the field name. The true
     * marks id as the primary key, and the last string is its database name.
     */
    public final static Property<DBContact> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The ordinals run 1 to 7 in the order of __ALL_PROPERTIES, and each property id is its
     * ordinal plus one. For example, status has ordinal 3 and id 4.
     */
    public final static Property<DBContact> phoneNumber = new Property<>(__INSTANCE, 1, 2, String.class, "phoneNumber");

    public final static Property<DBContact> contactName = new Property<>(__INSTANCE, 2, 3, String.class, "contactName");

    public final static Property<DBContact> status = new Property<>(__INSTANCE, 3, 4, int.class, "status");

    public final static Property<DBContact> wowoId = new Property<>(__INSTANCE, 4, 5, String.class, "wowoId");

    public final static Property<DBContact> action = new Property<>(__INSTANCE, 5, 6, String.class, "action");

    public final static Property<DBContact> nickName = new Property<>(__INSTANCE, 6, 7, String.class, "nickName");

    public final static Property<DBContact> headPhoto = new Property<>(__INSTANCE, 7, 8, String.class, "headPhoto");

    /**
     * Each property's index in this array equals its ordinal, from 0 for id to 7 for headPhoto.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DBContact>[] __ALL_PROPERTIES = new Property[]{
            id,
            phoneNumber,
            contactName,
            status,
            wowoId,
            action,
            nickName,
            headPhoto
    };

    public final static Property<DBContact> __ID_PROPERTY = id;

    @Override
    public Class<DBContact> getEntityClass() {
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
    public Property<DBContact>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBContact> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<DBContact> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBContact> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class DBContactIdGetter implements IdGetter<DBContact> {
        @Override
        public long getId(DBContact object) {
            // A fresh object returns 0 here, because long fields default to 0. It keeps 0 until
            // DBContactCursor.put writes the assigned id back.
            return object.id;
        }
    }
}
