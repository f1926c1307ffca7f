/*
 * Describes IMDraftMessage to ObjectBox: names, entity id, one Property per field with its ordinal
 * and property id, the id property, an id reader and a cursor factory, all exposed through the
 * EntityInfo getters. IMDraftMessageCursor takes its property ids from these constants. __INSTANCE
 * is declared before the properties because static fields initialize in textual order.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

@SuppressWarnings("ALL")
public final class IMDraftMessage_ implements EntityInfo<IMDraftMessage> {
    public static final String __DB_NAME = "IMDraftMessage";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "IMDraftMessage";
    public static final Class<IMDraftMessage> __ENTITY_CLASS = IMDraftMessage.class;
    /**
     * Used by the store to create an IMDraftMessageCursor for a transaction.
     */
    public static final CursorFactory<IMDraftMessage> __CURSOR_FACTORY = new IMDraftMessageCursor.Factory();

    @Internal
    static final IMDraftMessageIdGetter __ID_GETTER = new IMDraftMessageIdGetter();
    public final static IMDraftMessage_ __INSTANCE = new IMDraftMessage_();

    public final static Property<IMDraftMessage> id =new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The ordinal is the position in __ALL_PROPERTIES, and the second number is the property id
     * the cursor writes under. Here messageType is ordinal 1 with id 2, and messageId is ordinal 3
     * with id 3.
     */
    public final static Property<IMDraftMessage> messageType = new Property<>(__INSTANCE, 1, 2, int.class, "messageType");
    public final static Property<IMDraftMessage> timeStamp = new Property<>(__INSTANCE, 2, 4, long.class, "timeStamp");
    public final static Property<IMDraftMessage> messageId = new Property<>(__INSTANCE, 3, 3, String.class, "messageId");

    /**
     * Listed in ordinal order; __ID_PROPERTY points at the first entry.
     */
    @SuppressWarnings("unchecked")
    public final static Property<IMDraftMessage>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageType,
            timeStamp,
            messageId
    };
    public static final Property<IMDraftMessage> __ID_PROPERTY = id;

    @Override
    public Class<IMDraftMessage> getEntityClass() {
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
    public Property<IMDraftMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMDraftMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IMDraftMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IMDraftMessage> getCursorFactory() {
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
    static final class IMDraftMessageIdGetter implements IdGetter<IMDraftMessage> {
        @Override
        public long getId(IMDraftMessage object) {
            return object.id;
        }
    }
}
