package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;

import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.c;
import io.objectbox.internal.h;
import io.objectbox.relation.ToOne;
import io.objectbox.relation.b;

import unnamed.Keep2;

/**
 * Static model of the IMSession entity: names, entity id, cursor factory, id getter and one
 * descriptor per stored property.
 */
public final class IMSession_ implements d<IMSession> {
    public static final Class<IMSession> __ENTITY_CLASS = IMSession.class;
    public static final String __DB_NAME = "IMSession";
    /**
     * Must match the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 2;
    public static final io.objectbox.internal.b<IMSession> __CURSOR_FACTORY = new IMSessionCursor.Factory();
    public static final String __ENTITY_NAME = "IMSession";
    @Keep2
    static final IMSessionIdGetter __ID_GETTER = new IMSessionIdGetter();
    public static final i<IMSession> __ID_PROPERTY;
    /**
     * Declared before the property fields because each of them passes __INSTANCE to its
     * constructor. Static fields initialise in text order, so moving this line below them would
     * hand them null.
     */
    public static final IMSession_ __INSTANCE = new IMSession_();
    public static final i<IMSession> avatorUrl = new i<>(__INSTANCE, 11, 11, String.class, "avatorUrl");
    public static final b<IMSession, DBUserInfo> owner;
    public static final i<IMSession> id = new i<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final i<IMSession> lastShowTime = new i<>(__INSTANCE, 12, 12, Long.TYPE, "lastShowTime");
    public static final i<IMSession> latesMessageRead = new i<>(__INSTANCE, 10, 10, Boolean.TYPE, "latesMessageRead");
    public static final i<IMSession> latestMessage = new i<>(__INSTANCE, 7, 8, String.class, "latestMessage");
    public static final i<IMSession> latestMessageStatus = new i<>(__INSTANCE, 9, 13, Integer.TYPE, "latestMessageStatus");
    public static final i<IMSession> latestMessageType = new i<>(__INSTANCE, 8, 9, Integer.TYPE, "latestMessageType");
    public static final i<IMSession> sessionId = new i<>(__INSTANCE, 2, 3, String.class, "sessionId");
    public static final i<IMSession> sessionTitle = new i<>(__INSTANCE, 3, 4, String.class, "sessionTitle");
    public static final i<IMSession> status = new i<>(__INSTANCE, 5, 6, Integer.TYPE, "status");
    public static final i<IMSession> timeStamp = new i<>(__INSTANCE, 1, 2, Long.TYPE, "timeStamp");
    public static final i<IMSession> type = new i<>(__INSTANCE, 4, 5, Integer.TYPE, "type");
    public static final i<IMSession> unreadCount = new i<>(__INSTANCE, 6, 7, Integer.TYPE, "unreadCount");
    public static final i<IMSession> ownerId = new i<>(__INSTANCE, 13, 16, Long.TYPE, "ownerId");
    /**
     * Ordered by each descriptor's second argument, 0 through 13; keep that order when a property
     * is added.
     */
    public static final i<IMSession>[] __ALL_PROPERTIES = {id, timeStamp, sessionId, sessionTitle, type, status, unreadCount, latestMessage, latestMessageType, latestMessageStatus, latesMessageRead, avatorUrl, lastShowTime, ownerId};

    @Override // io.objectbox.d
    public io.objectbox.internal.b<IMSession> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.d
    public String getDbName() {
        return __DB_NAME;
    }

    @Override // io.objectbox.d
    public Class<IMSession> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.d
    public int getEntityId() {
        // Same value as __ENTITY_ID; change both together.
        return 2;
    }

    @Override // io.objectbox.d
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override // io.objectbox.d
    public c<IMSession> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.d
    public i<IMSession> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.d
    public i<IMSession>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Keep2
    static final class IMSessionIdGetter implements c<IMSession> {
        @Override
        public long getId(IMSession session) {
            // Reads the field directly, so before the first put it returns the default 0.
            return session.id;
        }
    }

    static {
        // Runs after every field initialiser above, so __INSTANCE and id are already set here.
        final IMSession_ instance = __INSTANCE;
        __ID_PROPERTY = id;
        // Relation from IMSession to DBUserInfo. The accessor returns the entity's own owner
        // field, so every instance needs that field set.
        owner = new b<>(instance, DBUserInfo_.__INSTANCE, null, new h<IMSession>() {
            @Override
            public ToOne<DBUserInfo> getToOne(IMSession entity) {
                return entity.owner;
            }
        });
    }
}
