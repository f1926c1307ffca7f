package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Writes DBAppConfigData rows; property ids come from DBAppConfigData_.
 */
public final class DBAppConfigDataCursor extends Cursor<DBAppConfigData> {
    @Internal
    static final class Factory implements CursorFactory<DBAppConfigData> {
        @Override
        public Cursor<DBAppConfigData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBAppConfigDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final DBAppConfigData_.DBAppConfigDataIdGetter ID_GETTER = DBAppConfigData_.__ID_GETTER;


    public DBAppConfigDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBAppConfigData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBAppConfigData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBAppConfigData entity) {
        // The last call completes the put and returns the id; 0 asks for a new one.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
