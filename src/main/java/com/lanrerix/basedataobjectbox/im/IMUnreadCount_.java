package com.lanrerix.basedataobjectbox.im;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Entity metadata for IMUnreadCount; entity and property ids follow its block in MyObjectBox.
 */
public final class IMUnreadCount_ implements EntityInfo<IMUnreadCount> {
    public static final String __DB_NAME = "IMUnreadCount";
    public static final int __ENTITY_ID = 24;
    public static final String __ENTITY_NAME = "IMUnreadCount";
    public static final Class<IMUnreadCount> __ENTITY_CLASS = IMUnreadCount.class;
    public static final CursorFactory<IMUnreadCount> __CURSOR_FACTORY = new IMUnreadCountCursor.Factory();
    @Internal
    static final IMUnreadCountIdGetter __ID_GETTER = new IMUnreadCountIdGetter();

    /**
     * Must stay above the Property fields, which take it as their owner.
     */
    public static final IMUnreadCount_ __INSTANCE = new IMUnreadCount_();

    public static final Property<IMUnreadCount> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<IMUnreadCount> totalUnreadCount = new Property<>(__INSTANCE, 1, 2, long.class, "totalUnreadCount");

    public static final Property<IMUnreadCount>[] __ALL_PROPERTIES = new Property[]{
            id,
            totalUnreadCount
    };

    public static final Property<IMUnreadCount> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<IMUnreadCount> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<IMUnreadCount>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMUnreadCount> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IMUnreadCount> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IMUnreadCount> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class IMUnreadCountIdGetter implements IdGetter<IMUnreadCount> {
        @Override
        public long getId(IMUnreadCount object) {
            return object.id;
        }
    }
}
