package com.lanrerix.basedataobjectbox.im;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Writes IMUnreadCount rows; property ids come from IMUnreadCount_.
 */
public final class IMUnreadCountCursor extends Cursor<IMUnreadCount> {
    @Internal
    static final class Factory implements CursorFactory<IMUnreadCount> {
        @Override
        public Cursor<IMUnreadCount> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new IMUnreadCountCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final IMUnreadCount_.IMUnreadCountIdGetter ID_GETTER = IMUnreadCount_.__ID_GETTER;

    private static final int __ID_totalUnreadCount = IMUnreadCount_.totalUnreadCount.id;

    public IMUnreadCountCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMUnreadCount_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(IMUnreadCount entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(IMUnreadCount entity) {
        // The last call completes the put and returns the id; 0 asks for a new one.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_totalUnreadCount, entity.totalUnreadCount,
                0, 0,
                0, 0,
                0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
