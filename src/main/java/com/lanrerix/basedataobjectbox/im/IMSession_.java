/*
 * Describes the IMSession entity to ObjectBox: its database name, entity id, cursor factory, id
 * getter, fourteen properties and the to-one relation from a session to its owner DBUserInfo.
 * IMSessionCursor reads its property ids from here when writing, and ownerId holds the owner's id.
 * Static initialisation order matters. __INSTANCE must exist before the Property fields that take
 * it, and the static block runs after every field initializer, so the relation can use ownerId.
 */
package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

public final class IMSession_ implements EntityInfo<IMSession> {
    public static final Class<IMSession> __ENTITY_CLASS = IMSession.class;
    public static final String __DB_NAME = "IMSession";
    public static final int __ENTITY_ID = 2;
    public static final CursorFactory<IMSession> __CURSOR_FACTORY = new IMSessionCursor.Factory();
    public static final String __ENTITY_NAME = "IMSession";
    @Internal
    static final IMSessionIdGetter __ID_GETTER = new IMSessionIdGetter();
    public static final Property<IMSession> __ID_PROPERTY;
    /**
     * This must stay above the Property fields, because each passes it to its constructor. A
     * Property declared above this line would receive null.
     */
    public static final IMSession_ __INSTANCE = new IMSession_();
    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id the
     * cursor writes with, and the two can differ. For example, latestMessageStatus sits at
     * position 9 but has id 13, and ownerId sits at 13 but has id 16.
     */
    public static final Property<IMSession> avatorUrl = new Property<>(__INSTANCE, 11, 11, String.class, "avatorUrl");
    public static final RelationInfo<IMSession, DBUserInfo> owner;
    public static final Property<IMSession> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<IMSession> lastShowTime = new Property<>(__INSTANCE, 12, 12, Long.TYPE, "lastShowTime");
    public static final Property<IMSession> latesMessageRead = new Property<>(__INSTANCE, 10, 10, Boolean.TYPE, "latesMessageRead");
    public static final Property<IMSession> latestMessage = new Property<>(__INSTANCE, 7, 8, String.class, "latestMessage");
    public static final Property<IMSession> latestMessageStatus = new Property<>(__INSTANCE, 9, 13, Integer.TYPE, "latestMessageStatus");
    public static final Property<IMSession> latestMessageType = new Property<>(__INSTANCE, 8, 9, Integer.TYPE, "latestMessageType");
    public static final Property<IMSession> sessionId = new Property<>(__INSTANCE, 2, 3, String.class, "sessionId");
    public static final Property<IMSession> sessionTitle = new Property<>(__INSTANCE, 3, 4, String.class, "sessionTitle");
    public static final Property<IMSession> status = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "status");
    public static final Property<IMSession> timeStamp = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "timeStamp");
    public static final Property<IMSession> type = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "type");
    public static final Property<IMSession> unreadCount = new Property<>(__INSTANCE, 6, 7, Integer.TYPE, "unreadCount");
    /**
     * Stores the owner's id for the owner relation; IMSessionCursor fills it from
     * owner.getTargetId().
     */
    public static final Property<IMSession> ownerId = new Property<>(__INSTANCE, 13, 16, Long.TYPE, "ownerId", true);
    /**
     * The order follows each property's first constructor number, from id at 0 through ownerId at
     * 13.
     */
    public static final Property<IMSession>[] __ALL_PROPERTIES = new Property[]{id, timeStamp, sessionId, sessionTitle, type, status, unreadCount, latestMessage, latestMessageType, latestMessageStatus, latesMessageRead, avatorUrl, lastShowTime, ownerId};

    @Override // io.objectbox.EntityInfo
    public CursorFactory<IMSession> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return __DB_NAME;
    }

    @Override // io.objectbox.EntityInfo
    public Class<IMSession> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        // Returns the same value as __ENTITY_ID.
        return 2;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<IMSession> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public Property<IMSession> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public Property<IMSession>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    static final class IMSessionIdGetter implements IdGetter<IMSession> {
        @Override
        public long getId(IMSession session) {
            // IMSessionCursor.getId uses this getter; a session that was never put reads 0.
            return session.id;
        }
    }

    static {
        final IMSession_ instance = __INSTANCE;
        // By the time this block runs, every field initializer above has run, so id and ownerId
        // are already non-null.
        __ID_PROPERTY = id;
        // Links IMSession to DBUserInfo through ownerId; the anonymous getter hands ObjectBox each
        // session's owner ToOne.
        owner = new RelationInfo<>(instance, DBUserInfo_.__INSTANCE, ownerId, new ToOneGetter<IMSession>() {
            @Override
            public ToOne<DBUserInfo> getToOne(IMSession entity) {
                return entity.owner;
            }
        });
    }
}
