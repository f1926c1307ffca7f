/*
 * Describes HistoryItemBean to ObjectBox: its names, entity id, a Property object for each field,
 * which one is the id, how to read the id and how to create a cursor. The store and queries reach
 * this through the EntityInfo getters, which return the static constants. HistoryItemBeanCursor
 * reads each Property's id to label the values it writes. Static fields initialize top to bottom,
 * so __INSTANCE comes before the properties that take it and __ALL_PROPERTIES after them.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

@SuppressWarnings("ALL")
public final class HistoryItemBean_ implements EntityInfo<HistoryItemBean> {
    public static final String __DB_NAME = "HistoryItemBean";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "HistoryItemBean";
    public static final Class<HistoryItemBean> __ENTITY_CLASS = HistoryItemBean.class;
    /**
     * Returned by getCursorFactory; the store calls it to build a HistoryItemBeanCursor for a
     * given transaction.
     */
    public static final CursorFactory<HistoryItemBean> __CURSOR_FACTORY = new HistoryItemBeanCursor.Factory();

    @Internal
    static final HistoryItemBeanIdGetter __ID_GETTER = new HistoryItemBeanIdGetter();
    /**
     * Single shared instance passed to every Property below.
     */
    public final static HistoryItemBean_ __INSTANCE = new HistoryItemBean_();

    /**
     * Arguments are the owning info, ordinal, property id, Java type and name; the extra true
     * marks the id property and the last string is its stored name.
     */
    public final static Property<HistoryItemBean> id =new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");


    /**
     * Ordinal and property id differ here: ordinal 1 is this field's slot in __ALL_PROPERTIES,
     * while 11 is the id the cursor writes it under.
     */
    public final static Property<HistoryItemBean> uniqueTrackId = new Property<>(__INSTANCE, 1, 11,String.class,"uniqueTrackId");

    public final static Property<HistoryItemBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public final static Property<HistoryItemBean> signature = new Property<>(__INSTANCE, 3, 4, String.class, "signature");
    public final static Property<HistoryItemBean> avatar = new Property<>(__INSTANCE, 4, 5, String.class, "avatar");
    public final static Property<HistoryItemBean> wowoId = new Property<>(__INSTANCE, 5, 2, String.class, "wowoId");
    public final static Property<HistoryItemBean> lastIndex = new Property<>(__INSTANCE, 6, 12, int.class, "lastIndex");
    public final static Property<HistoryItemBean> time = new Property<>(__INSTANCE, 7, 13, long.class, "time");

    public final static Property<HistoryItemBean> myFriend = new Property<>(__INSTANCE, 8, 6, boolean.class, "myFriend");

    public final static Property<HistoryItemBean> haveLike = new Property<>(__INSTANCE, 9, 7, boolean.class, "haveLike");

    public final static Property<HistoryItemBean> man = new Property<>(__INSTANCE, 10, 8, boolean.class, "man");
    public final static Property<HistoryItemBean> likeCount = new Property<>(__INSTANCE, 11, 9, long.class, "likeCount");
    public final static Property<HistoryItemBean> tagCount = new Property<>(__INSTANCE, 12, 10, long.class, "tagCount");

    /**
     * Order must match each Property's ordinal, 0 through 12.
     */
    @SuppressWarnings("unchecked")
    public final static Property<HistoryItemBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uniqueTrackId,
            nickName,
            signature,
            avatar,
            wowoId,
            lastIndex,
            time,
            myFriend,
            haveLike,
            man,
            likeCount,
            tagCount
    };
    public static final Property<HistoryItemBean> __ID_PROPERTY = id;

    @Override
    public Class<HistoryItemBean> getEntityClass() {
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
    public Property<HistoryItemBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryItemBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryItemBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryItemBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field directly.
     */
    @Internal
    static final class HistoryItemBeanIdGetter implements IdGetter<HistoryItemBean> {
        @Override
        public long getId(HistoryItemBean object) {
            return object.id;
        }
    }
}
