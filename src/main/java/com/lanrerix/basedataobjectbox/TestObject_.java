/*
 * Describes the TestObject entity to ObjectBox. It holds entity id 7, the class, the names, and
 * one Property for each field with its ordinal and property id. Queries use these Property
 * constants, and TestObjectCursor reads their ids. Each EntityInfo getter returns a static
 * constant, so the single __INSTANCE can be shared by all callers. Static fields initialize in
 * textual order, so __INSTANCE must stay above the Property fields that take it. If it moved below
 * them, they would be built with a null entity.
 */
package com.lanrerix.basedataobjectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

import io.objectbox.annotation.apihint.Internal;

/**
 * Meta data for entity classes, e.g. for use in query conditions.
 */
public final class TestObject_ implements EntityInfo<TestObject> {
    // @formatter:off
    public static final String __DB_NAME = "TestObject";
    public static final Class<TestObject> __ENTITY_CLASS = TestObject.class;
    public static final String __ENTITY_NAME = "TestObject";
    public static final int __ENTITY_ID = 7;
    /**
     * The store uses this factory to create a TestObjectCursor for each transaction.
     */
    public static final CursorFactory<TestObject> __CURSOR_FACTORY = new TestObjectCursor.Factory();
    @Internal
    static final TestObject_.TestObjectIdGetter __ID_GETTER = new TestObject_.TestObjectIdGetter();
    public static final TestObject_ __INSTANCE = new TestObject_();

    /**
     * Ordinal 0 and property id 1. The true flag marks this as the id property, matching
     * __ID_PROPERTY.
     */
    public static final Property<TestObject> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<TestObject> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");
    /**
     * The stored value is a long in milliseconds, because TestObjectCursor.put converts the Date
     * with getTime.
     */
    public static final Property<TestObject> date = new Property<>(__INSTANCE, 2, 3, Date.class, "date");

    @SuppressWarnings("unchecked")
    public static final Property<TestObject> [] __ALL_PROPERTIES =  new Property [] {
            id,
            text,
            date
    };

    public static final Property<TestObject> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<TestObject> getEntityClass() {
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
    public Property<TestObject>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TestObject> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TestObject> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TestObject> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Internal
    static final class TestObjectIdGetter implements IdGetter<TestObject> {

        @Override
        public long getId(TestObject object) {
            // Returns the raw field value, which stays 0 until a put assigns an id.
            return object.id;
        }
    }

}
