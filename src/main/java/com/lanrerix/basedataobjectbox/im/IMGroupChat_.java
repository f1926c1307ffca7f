/*
 * Supplies ObjectBox with what it needs about IMGroupChat: its names, entity id, one Property per
 * field, the id property, an id reader and a cursor factory. Callers reach these through the
 * EntityInfo getters, which return the static constants. IMGroupChatCursor reads the property ids
 * to tag each value it writes. Static fields initialize in textual order, so __INSTANCE comes
 * before the Property fields that take it and __ALL_PROPERTIES after them.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "IMGroupChat".
 */
@SuppressWarnings("ALL")
public final class IMGroupChat_ implements EntityInfo<IMGroupChat> {
    public static final String __DB_NAME = "IMGroupChat";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "IMGroupChat";
    public static final Class<IMGroupChat> __ENTITY_CLASS = IMGroupChat.class;
    /**
     * The store calls this to create an IMGroupChatCursor for a transaction.
     */
    public static final CursorFactory<IMGroupChat> __CURSOR_FACTORY = new IMGroupChatCursor.Factory();

    @Internal
    static final IMGroupChatIdGetter __ID_GETTER = new IMGroupChatIdGetter();

    /**
     * Shared by every Property below.
     */
    public final static IMGroupChat_ __INSTANCE = new IMGroupChat_();

    /**
     * The true argument marks this as the id property; the trailing string is its stored name.
     */
    public final static Property<IMGroupChat> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 is this field's position in __ALL_PROPERTIES, and 9 is its property id, so the
     * cursor writes messageId under 9. Every other non-id field here uses the same number for
     * ordinal and id.
     */
    public final static Property<IMGroupChat> messageId =
            new Property<>(__INSTANCE, 1, 9, String.class, "messageId");

    public final static Property<IMGroupChat> sessionId =
            new Property<>(__INSTANCE, 2, 2, String.class, "sessionId");

    public final static Property<IMGroupChat> senderId =
            new Property<>(__INSTANCE, 3, 3, String.class, "senderId");

    public final static Property<IMGroupChat> receiverId =
            new Property<>(__INSTANCE, 4, 4, String.class, "receiverId");

    public final static Property<IMGroupChat> timeStamp =
            new Property<>(__INSTANCE, 5, 5, long.class, "timeStamp");

    public final static Property<IMGroupChat> messageType =
            new Property<>(__INSTANCE, 6, 6, int.class, "messageType");

    public final static Property<IMGroupChat> messageStatus =
            new Property<>(__INSTANCE, 7, 7, int.class, "messageStatus");

    public final static Property<IMGroupChat> messageContent =
            new Property<>(__INSTANCE, 8, 8, String.class, "messageContent");

    /**
     * Entries must stay in ordinal order, 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<IMGroupChat>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageId,
            sessionId,
            senderId,
            receiverId,
            timeStamp,
            messageType,
            messageStatus,
            messageContent
    };

    public final static Property<IMGroupChat> __ID_PROPERTY = id;

    @Override
    public Class<IMGroupChat> getEntityClass() {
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
    public Property<IMGroupChat>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMGroupChat> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IMGroupChat> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IMGroupChat> getCursorFactory() {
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
    static final class IMGroupChatIdGetter implements IdGetter<IMGroupChat> {
        @Override
        public long getId(IMGroupChat object) {
            return object.id;
        }
    }
}
