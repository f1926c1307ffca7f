/*
 * Writes HistoryItemBean objects into the ObjectBox store through a native cursor. put spreads the
 * entity's fields across three collect calls on the same cursor, in a fixed order: four strings
 * first, then the remaining string with the numeric and flag values, then the last flag together
 * with the id. Every property id comes from HistoryItemBean_, so the two classes must agree on
 * them. Factory lets the store build this cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class HistoryItemBeanCursor extends Cursor<HistoryItemBean> {
    private final static HistoryItemBean_.HistoryItemBeanIdGetter ID_GETTER = HistoryItemBean_.__ID_GETTER;

    private final static int __ID_uniqueTrackId = HistoryItemBean_.uniqueTrackId.id;
    private final static int __ID_nickName = HistoryItemBean_.nickName.id;
    private final static int __ID_signature = HistoryItemBean_.signature.id;
    private final static int __ID_avatar = HistoryItemBean_.avatar.id;
    private final static int __ID_wowoId = HistoryItemBean_.wowoId.id;
    private final static int __ID_lastIndex = HistoryItemBean_.lastIndex.id;
    private final static int __ID_time = HistoryItemBean_.time.id;
    private final static int __ID_myFriend = HistoryItemBean_.myFriend.id;
    private final static int __ID_haveLike = HistoryItemBean_.haveLike.id;
    private final static int __ID_man = HistoryItemBean_.man.id;
    private final static int __ID_likeCount = HistoryItemBean_.likeCount.id;
    private final static int __ID_tagCount = HistoryItemBean_.tagCount.id;

    public HistoryItemBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryItemBean_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(HistoryItemBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id the store used. An entity whose id is 0 is stored as new and gets a fresh id,
     * which is written back into entity.id so a later put updates the same record.
     */
    @Override
    public final long put(HistoryItemBean entity) {
        String uniqueTrackId = entity.uniqueTrackId;
        // A null string is sent with property id 0 instead of its real id, the same pair used for
        // unused slots.
        int __id1 = uniqueTrackId != null ? __ID_uniqueTrackId : 0;
        String nickName = entity.nickName;
        int __id2 = nickName != null ? __ID_nickName : 0;
        String signature = entity.signature;
        int __id3 = signature != null ? __ID_signature : 0;
        String avatar = entity.avatar;
        int __id4 = avatar != null ? __ID_avatar : 0;

        // flag 1: first chunk of a multi-part put
        collect400000(cursor, 0, 1, __id1, uniqueTrackId, __id2, nickName, __id3, signature, __id4, avatar);

        String wowoId = entity.wowoId;
        int __id5 = wowoId != null ? __ID_wowoId : 0;

        // The key argument is 0 in the first two calls because only the final call carries
        // entity.id; booleans travel as 1 or 0 in numeric slots.
        collect313311(cursor, 0, 0,
                __id5, wowoId, 0, null, 0, null, 0, null, __ID_time, entity.time, __ID_likeCount, entity.likeCount,
                __ID_tagCount, entity.tagCount, __ID_lastIndex, entity.lastIndex, __ID_myFriend, entity.myFriend ? 1 : 0,
                __ID_haveLike, entity.haveLike ? 1 : 0, 0, 0, 0, 0);
        // flag 2: last chunk, assigns the id
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_man, entity.man ? 1 : 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<HistoryItemBean> {
        @Override
        public Cursor<HistoryItemBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistoryItemBeanCursor(tx, cursor, boxStore);
        }
    }
}
