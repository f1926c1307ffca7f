/*
 * Writes IMGroupChat objects to the ObjectBox store in two collect calls on one cursor: the four
 * id strings first, then the content, timestamp, type and status together with the entity id. Only
 * the second call returns the assigned id, which is written back so a later put updates the same
 * record. Property ids come from IMGroupChat_, and Factory builds the cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class IMGroupChatCursor extends Cursor<IMGroupChat> {
    private final static IMGroupChat_.IMGroupChatIdGetter ID_GETTER = IMGroupChat_.__ID_GETTER;

    private final static int __ID_messageId = IMGroupChat_.messageId.id;
    private final static int __ID_sessionId = IMGroupChat_.sessionId.id;
    private final static int __ID_senderId = IMGroupChat_.senderId.id;
    private final static int __ID_receiverId = IMGroupChat_.receiverId.id;
    private final static int __ID_timeStamp = IMGroupChat_.timeStamp.id;
    private final static int __ID_messageType = IMGroupChat_.messageType.id;
    private final static int __ID_messageStatus = IMGroupChat_.messageStatus.id;
    private final static int __ID_messageContent = IMGroupChat_.messageContent.id;

    public IMGroupChatCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMGroupChat_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(IMGroupChat entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * An entity with id 0 is stored as new and receives the store's id.
     */
    @Override
    public final long put(IMGroupChat entity) {
        String messageId = entity.messageId;
        // A null string goes with property id 0 rather than its real id, marking that slot as
        // empty.
        int __id1 = messageId != null ? __ID_messageId : 0;
        String sessionId = entity.sessionId;
        int __id2 = sessionId != null ? __ID_sessionId : 0;
        String senderId = entity.senderId;
        int __id3 = senderId != null ? __ID_senderId : 0;
        String receiverId = entity.receiverId;
        int __id4 = receiverId != null ? __ID_receiverId : 0;

        // flag 1: first chunk of a multi-part put
        collect400000(cursor, 0, 1, __id1, messageId, __id2, sessionId, __id3, senderId, __id4, receiverId);

        String messageContent = entity.messageContent;
        int __id8 = messageContent != null ? __ID_messageContent : 0;

        // flag 2: last chunk, assigns the id
        long __assignedId = collect313311(cursor, entity.id, 2, __id8, messageContent, 0, null, 0, null, 0, null, __ID_timeStamp, entity.timeStamp, __ID_messageType, entity.messageType, __ID_messageStatus, entity.messageStatus, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<IMGroupChat> {
        @Override
        public Cursor<IMGroupChat> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IMGroupChatCursor(tx, cursor, boxStore);
        }
    }
}
