/*
 * Supplies ObjectBox with the DBRecommend model: three Property entries, the entity id and names,
 * the cursor factory and the id getter, all exposed through the EntityInfo methods.
 * DBRecommendCursor reads its property ids and id getter from these fields, so the two classes
 * must stay in step.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

@SuppressWarnings("unused")
public final class DBRecommend_ implements EntityInfo<DBRecommend> {

    /**
     * Must stay above the Property fields, which receive __INSTANCE while the class initialises;
     * placed after them, they would get null.
     */
    public static final DBRecommend_ __INSTANCE = new DBRecommend_();

    /**
     * Arguments are entity info, ordinal, property id, type and name; only id carries the id flag
     * and a database name. The ordinals 0 to 2 match positions in __ALL_PROPERTIES.
     */
    public static final io.objectbox.Property<DBRecommend> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<DBRecommend> size = new io.objectbox.Property<>(__INSTANCE, 1, 2, int.class, "size");
    public static final io.objectbox.Property<DBRecommend> hasInit = new io.objectbox.Property<>(__INSTANCE, 2, 3, boolean.class, "hasInit");

    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<DBRecommend>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            size,
            hasInit
    };

    public static final io.objectbox.Property<DBRecommend> __ID_PROPERTY = id;
    public static final Class<DBRecommend> __ENTITY_CLASS = DBRecommend.class;
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "DBRecommend";
    public static final String __DB_NAME = "DBRecommend";
    public static final CursorFactory<DBRecommend> __CURSOR_FACTORY = new DBRecommendCursor.Factory();
    @Internal
    static final DBRecommendIdGetter __ID_GETTER = new DBRecommendIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBRecommend> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<DBRecommend>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<DBRecommend> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBRecommend> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBRecommend> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBRecommendIdGetter implements IdGetter<DBRecommend> {
        @Override
        public long getId(DBRecommend object) {
            // A new object keeps the default 0 until DBRecommendCursor.put stores the assigned id
            // back into this field.
            return object.id;
        }
    }
}
