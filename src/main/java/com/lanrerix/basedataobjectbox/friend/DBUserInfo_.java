/*
 * Describes the DBUserInfo entity to ObjectBox: its name, its entity id, the Property objects used
 * for queries and by DBUserInfoCursor, the id getter and the cursor factory. The store reads all
 * of this through the EntityInfo methods, each of which returns one of the static fields here.
 * Static fields initialize in textual order. So the single __INSTANCE must exist before the
 * properties that take it, and the arrays that list the properties must come after them.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBUserInfo_ implements EntityInfo<DBUserInfo> {
    public static final String __DB_NAME = "DBUserInfo";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "DBUserInfo";

    public static final Class<DBUserInfo> __ENTITY_CLASS = DBUserInfo.class;

    public static final CursorFactory<DBUserInfo> __CURSOR_FACTORY = new DBUserInfoCursor.Factory();

    @Internal
    static final DBUserInfoIdGetter __ID_GETTER = new DBUserInfoIdGetter();

    public final static DBUserInfo_ __INSTANCE = new DBUserInfo_();

    // bind the field in entity class to a Property used for querying.
    public static final Property<DBUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * In each Property the first number is its position in __ALL_PROPERTIES and the second is the
     * property id. For example, remarkName is at position 14 with id 13, and DBUserInfoCursor
     * reads that id through .id.
     */
    public static final Property<DBUserInfo> wowoId = new Property<>(__INSTANCE, 1, 2, String.class, "wowoId");
    public static final Property<DBUserInfo> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final Property<DBUserInfo> countryCode = new Property<>(__INSTANCE, 3, 4, String.class, "countryCode");
    public static final Property<DBUserInfo> mobile = new Property<>(__INSTANCE, 4, 5, long.class, "mobile");
    public static final Property<DBUserInfo> gender = new Property<>(__INSTANCE, 5, 6, int.class, "gender");
    public static final Property<DBUserInfo> personId = new Property<>(__INSTANCE, 6, 7, String.class, "personId");
    public static final Property<DBUserInfo> deviceId = new Property<>(__INSTANCE, 7, 8, String.class, "deviceId");
    public static final Property<DBUserInfo> headPhoto = new Property<>(__INSTANCE, 8, 9, String.class, "headPhoto");
    public static final Property<DBUserInfo> signature = new Property<>(__INSTANCE, 9, 10, String.class, "signature");
    public static final Property<DBUserInfo> updateTime = new Property<>(__INSTANCE, 10, 11, long.class, "updateTime");
    public static final Property<DBUserInfo> friend = new Property<>(__INSTANCE, 11, 15, boolean.class, "friend");
    public static final Property<DBUserInfo> age = new Property<>(__INSTANCE, 12, 14, int.class, "age");
    public static final Property<DBUserInfo> like = new Property<>(__INSTANCE, 13, 12, int.class, "like");
    public static final Property<DBUserInfo> remarkName = new Property<>(__INSTANCE, 14, 13, String.class, "remarkName");


    @Override
    public Class<DBUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Returns the shared static array itself, so changes by a caller would be seen by every later
     * caller.
     */
    @Override
    public Property<DBUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * The order matches the ordinals given above, from id at 0 to remarkName at 14. It is declared
     * after the property fields so none of its entries is still null when it is built.
     */
    public static final Property<DBUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            wowoId,
            nickName,
            countryCode,
            mobile,
            gender,
            personId,
            deviceId,
            headPhoto,
            signature,
            updateTime,
            friend,
            age,
            like,
            remarkName
    };

    /**
     * Assigned after id is initialized, for the same ordering reason as the array above.
     */
    public static final Property<DBUserInfo> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the key straight from the public id field; DBUserInfoCursor.getId delegates here.
     */
    @Internal
    static final class DBUserInfoIdGetter implements IdGetter<DBUserInfo> {
        @Override
        public long getId(DBUserInfo entity) {
            return entity.id;
        }
    }
}
