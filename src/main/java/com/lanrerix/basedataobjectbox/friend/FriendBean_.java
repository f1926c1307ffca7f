/*
 * Describes the FriendBean entity to ObjectBox: name, entity id 9, query properties, id getter and
 * cursor factory, each returned by one EntityInfo method. FriendBeanCursor reads the property ids
 * from here. Because static fields initialize in textual order, __INSTANCE precedes the properties
 * that take it, and __ALL_PROPERTIES and __ID_PROPERTY follow them.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class FriendBean_ implements EntityInfo<FriendBean> {
    public static final String __DB_NAME = "FriendBean";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "FriendBean";

    public static final Class<FriendBean> __ENTITY_CLASS = FriendBean.class;

    public static final CursorFactory<FriendBean> __CURSOR_FACTORY = new FriendBeanCursor.Factory();

    @Internal
    static final FriendBeanIdGetter __ID_GETTER = new FriendBeanIdGetter();

    /**
     * Shared by every Property below as their entity reference.
     */
    public final static FriendBean_ __INSTANCE = new FriendBean_();

    // bind the field in entity class to a Property used for querying.
    public static final Property<FriendBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The first number is the position in __ALL_PROPERTIES and the second the property id. Several
     * differ: headPhoto sits at 4 with id 7, and gender sits at 7 with id 5. So code must look ids
     * up here rather than count.
     */
    public static final Property<FriendBean> wowoId = new Property<>(__INSTANCE, 1, 2, String.class, "wowoId");
    public static final Property<FriendBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final Property<FriendBean> remarkName = new Property<>(__INSTANCE, 3, 4, String.class, "remarkName");
    public static final Property<FriendBean> headPhoto = new Property<>(__INSTANCE, 4, 7, String.class, "headPhoto");
    public static final Property<FriendBean> signature = new Property<>(__INSTANCE, 5, 10, String.class, "signature");
    public static final Property<FriendBean> age = new Property<>(__INSTANCE, 6, 6, int.class, "age");
    public static final Property<FriendBean> gender = new Property<>(__INSTANCE, 7, 5, int.class, "gender");
    public static final Property<FriendBean> mobile = new Property<>(__INSTANCE, 8, 8, long.class, "mobile");
    public static final Property<FriendBean> isBlacked = new Property<>(__INSTANCE, 9, 9, int.class, "isBlacked");

    @Override
    public Class<FriendBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Hands out the shared static array itself rather than a copy.
     */
    @Override
    public Property<FriendBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FriendBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FriendBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FriendBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Listed in ordinal order, id at 0 through isBlacked at 9. It must stay below the property
     * fields, or its entries would be null when built.
     */
    public static final Property<FriendBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            wowoId,
            nickName,
            remarkName,
            headPhoto,
            signature,
            age,
            gender,
            mobile,
            isBlacked
    };

    public static final Property<FriendBean> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads id directly; FriendBeanCursor.getId delegates here.
     */
    @Internal
    static final class FriendBeanIdGetter implements IdGetter<FriendBean> {
        @Override
        public long getId(FriendBean entity) {
            return entity.id;
        }
    }
}
