/*
 * Writes an IMSession into the object store through the ObjectBox Cursor API. A Factory builds the
 * cursor for a transaction. put first stores any unsaved owner user through a DBUserInfo cursor.
 * It then pushes the session's values in three collect calls and copies the returned id back into
 * the entity. Every property id comes from IMSession_, so the two must agree on each field.
 */
package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

public final class IMSessionCursor extends Cursor<IMSession> {
    @Internal
    static final class Factory implements CursorFactory<IMSession> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<IMSession> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new IMSessionCursor(transaction, cursorHandle, boxStore);
        }
    }

    /**
     * These are resolved once at class load from IMSession_; put pairs each id with its value so
     * the store fills the right column.
     */
    private static final IMSession_.IMSessionIdGetter ID_GETTER = IMSession_.__ID_GETTER;
    private static final int __ID_timeStamp = IMSession_.timeStamp.id;
    private static final int __ID_sessionId = IMSession_.sessionId.id;
    private static final int __ID_sessionTitle = IMSession_.sessionTitle.id;
    private static final int __ID_type = IMSession_.type.id;
    private static final int __ID_status = IMSession_.status.id;
    private static final int __ID_unreadCount = IMSession_.unreadCount.id;
    private static final int __ID_latestMessage = IMSession_.latestMessage.id;
    private static final int __ID_latestMessageType = IMSession_.latestMessageType.id;
    private static final int __ID_latestMessageStatus = IMSession_.latestMessageStatus.id;
    private static final int __ID_latesMessageRead = IMSession_.latesMessageRead.id;
    private static final int __ID_avatorUrl = IMSession_.avatorUrl.id;
    private static final int __ID_lastShowTime = IMSession_.lastShowTime.id;
    private static final int __ID_ownerId = IMSession_.ownerId.id;

    @Override // io.objectbox.Cursor
    public final long getId(IMSession session) {
        // An id field that was never set reads as 0, the value a session holds before its first
        // put.
        return ID_GETTER.getId(session);
    }

    public IMSessionCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, IMSession_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long put(IMSession session) {
        // Store a pending owner first so its id can be written with this entity
        ToOne<DBUserInfo> owner = session.owner;
        if (owner != null && owner.internalRequiresPutTarget()) {
            // The finally block closes the target cursor even when internalPutTarget throws.
            Cursor relationTargetCursor = getRelationTargetCursor(DBUserInfo.class);
            try {
                owner.internalPutTarget(relationTargetCursor);
            } finally {
                relationTargetCursor.close();
            }
        }
        // Null strings are skipped by passing property id 0
        String sessionId = session.sessionId;
        int sessionIdProperty = sessionId != null ? __ID_sessionId : 0;
        String sessionTitle = session.sessionTitle;
        int sessionTitleProperty = sessionTitle != null ? __ID_sessionTitle : 0;
        String latestMessage = session.latestMessage;
        int latestMessageProperty = latestMessage != null ? __ID_latestMessage : 0;
        String avatorUrl = session.avatorUrl;
        // This is the first of three calls for one record. It passes 1 in the flags slot, the
        // middle call passes 0 and the last passes 2, so the values build up until the final call
        // writes them. All four string columns of the session go in this one call.
        collect400000(this.cursor, 0, 1, sessionIdProperty, sessionId, sessionTitleProperty, sessionTitle, latestMessageProperty, latestMessage, avatorUrl != null ? __ID_avatorUrl : 0, avatorUrl);
        // This call carries no strings. The long slots take timeStamp, lastShowTime and the
        // owner's target id, which the owner put above has already filled in when a new owner was
        // pending. The int slots take type, status and unreadCount, and the idle float and double
        // slots pass property id 0.
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_timeStamp, session.timeStamp, __ID_lastShowTime, session.lastShowTime, __ID_ownerId, session.owner.getTargetId(), __ID_type, session.type, __ID_status, session.status, __ID_unreadCount, session.unreadCount, 0, 0.0f, 0, 0.0d);
        // This is the final call, with flags 2. A session.id of 0 makes the store assign a new id,
        // while a non-zero id overwrites that record. The boolean latesMessageRead travels as 1 or
        // 0 in a long slot beside the two int message fields.
        long id = collect004000(this.cursor, session.id, 2, __ID_latestMessageType, session.latestMessageType, __ID_latestMessageStatus, session.latestMessageStatus, __ID_latesMessageRead, session.latesMessageRead ? 1 : 0, 0, 0);
        // Writing the id back makes a later put of the same object update the record rather than
        // insert another.
        session.id = id;
        attachEntity(session);
        return id;
    }

    private void attachEntity(IMSession session) {
        session.__boxStore = this.boxStoreForEntities;
    }
}
