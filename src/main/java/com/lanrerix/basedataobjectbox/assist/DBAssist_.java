/*
 * Describes the DBAssist entity to ObjectBox: one Property per stored field with its ordinal,
 * numeric id, Java type and name. It also holds the entity id, names, id property, cursor factory
 * and id getter, which the store reads through the EntityInfo methods. DBAssistCursor takes its
 * property ids and id getter from here, so the two classes must agree field for field.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

@SuppressWarnings("unused")
public final class DBAssist_ implements EntityInfo<DBAssist> {

    /**
     * __INSTANCE has to be initialised before the Property fields below, because each of them is
     * constructed with it during static initialisation; moved after them, they would receive null.
     */
    public static final DBAssist_ __INSTANCE = new DBAssist_();

    /**
     * Arguments are entity info, ordinal, property id, type and name; the id property also carries
     * the id flag and its database name. The ordinals 0 to 8 follow the order of __ALL_PROPERTIES.
     */
    public static final io.objectbox.Property<DBAssist> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<DBAssist> type = new io.objectbox.Property<>(__INSTANCE, 1, 2, int.class, "type");
    public static final io.objectbox.Property<DBAssist> tips = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "tips");
    public static final io.objectbox.Property<DBAssist> wowoId = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "wowoId");
    /**
     * Property ids here are not contiguous. The cursor writes each value under the id given here,
     * so changing one stores that field under a different id.
     */
    public static final io.objectbox.Property<DBAssist> clusterId = new io.objectbox.Property<>(__INSTANCE, 4, 7, String.class, "clusterId");
    public static final io.objectbox.Property<DBAssist> imageIds = new io.objectbox.Property<>(__INSTANCE, 5, 12, String.class, "imageIds");
    public static final io.objectbox.Property<DBAssist> avatar = new io.objectbox.Property<>(__INSTANCE, 6, 9, String.class, "avatar");
    public static final io.objectbox.Property<DBAssist> time = new io.objectbox.Property<>(__INSTANCE, 7, 10, long.class, "time");
    public static final io.objectbox.Property<DBAssist> isMyFriend = new io.objectbox.Property<>(__INSTANCE, 8, 11, boolean.class, "isMyFriend");

    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<DBAssist>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            type,
            tips,
            wowoId,
            clusterId,
            imageIds,
            avatar,
            time,
            isMyFriend
    };

    public static final io.objectbox.Property<DBAssist> __ID_PROPERTY = id;
    public static final Class<DBAssist> __ENTITY_CLASS = DBAssist.class;
    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "DBAssist";
    public static final String __DB_NAME = "DBAssist";
    public static final CursorFactory<DBAssist> __CURSOR_FACTORY = new DBAssistCursor.Factory();
    @Internal
    static final DBAssistIdGetter __ID_GETTER = new DBAssistIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBAssist> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<DBAssist>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<DBAssist> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBAssist> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBAssist> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBAssistIdGetter implements IdGetter<DBAssist> {
        @Override
        public long getId(DBAssist object) {
            // Returns the raw field, so a new object keeps the default 0 until DBAssistCursor.put
            // writes the assigned id back.
            return object.id;
        }
    }
}
