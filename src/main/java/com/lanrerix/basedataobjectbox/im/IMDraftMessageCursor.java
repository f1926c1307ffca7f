/*
 * Writes IMDraftMessage objects to the ObjectBox store. All three fields fit one collect call, so
 * put finishes in a single step and writes the assigned id back. Property ids come from
 * IMDraftMessage_, and Factory builds the cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class IMDraftMessageCursor extends Cursor<IMDraftMessage> {
    private final static IMDraftMessage_.IMDraftMessageIdGetter ID_GETTER = IMDraftMessage_.__ID_GETTER;

    private final static int __ID_messageType = IMDraftMessage_.messageType.id;
    private final static int __ID_timeStamp = IMDraftMessage_.timeStamp.id;
    private final static int __ID_messageId = IMDraftMessage_.messageId.id;

    public IMDraftMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMDraftMessage_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(IMDraftMessage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(IMDraftMessage entity) {
        String messageId = entity.messageId;
        // A null messageId is sent with property id 0, so its slot carries no value.
        int __id3 = messageId != null ? __ID_messageId : 0;

        // flag 3: first and last chunk in one call
        long __assignedId = collect313311(cursor, entity.id, 3, __id3,
                messageId, 0, null, 0, null, 0, null,
                __ID_timeStamp, entity.timeStamp, __ID_messageType, entity.messageType, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<IMDraftMessage> {
        @Override
        public Cursor<IMDraftMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IMDraftMessageCursor(tx, cursor, boxStore);
        }
    }
}
