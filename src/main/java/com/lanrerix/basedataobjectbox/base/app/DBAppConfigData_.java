package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Entity metadata for DBAppConfigData; entity and property ids follow its block in MyObjectBox.
 */
public final class DBAppConfigData_ implements EntityInfo<DBAppConfigData> {
    public static final String __DB_NAME = "DBAppConfigData";
    public static final int __ENTITY_ID = 26;
    public static final String __ENTITY_NAME = "DBAppConfigData";
    public static final Class<DBAppConfigData> __ENTITY_CLASS = DBAppConfigData.class;
    public static final CursorFactory<DBAppConfigData> __CURSOR_FACTORY = new DBAppConfigDataCursor.Factory();
    @Internal
    static final DBAppConfigDataIdGetter __ID_GETTER = new DBAppConfigDataIdGetter();

    /**
     * Must stay above the Property fields, which take it as their owner.
     */
    public static final DBAppConfigData_ __INSTANCE = new DBAppConfigData_();

    public static final Property<DBAppConfigData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<DBAppConfigData>[] __ALL_PROPERTIES = new Property[]{
            id
    };

    public static final Property<DBAppConfigData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBAppConfigData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBAppConfigData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBAppConfigData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBAppConfigData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBAppConfigData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBAppConfigDataIdGetter implements IdGetter<DBAppConfigData> {
        @Override
        public long getId(DBAppConfigData object) {
            return object.id;
        }
    }
}
