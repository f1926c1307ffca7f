/*
 * Writes DBBlackFeature objects to ObjectBox. DBBlackFeature_ hands out the nested Factory to
 * create these cursors, getId reads the key through the id getter shared with DBBlackFeature_, and
 * put stores the single string in one collect call and then copies the returned id back onto the
 * object.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBBlackFeatureCursor extends Cursor<DBBlackFeature> {

    private final static DBBlackFeature_.DBBlackFeatureIdGetter ID_GETTER = DBBlackFeature_.__ID_GETTER;

    private final static int __ID_blackFeature = DBBlackFeature_.blackFeature.id;

    @Internal
    static final class Factory implements CursorFactory<DBBlackFeature> {
        @Override
        public Cursor<DBBlackFeature> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBBlackFeatureCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBBlackFeatureCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBBlackFeature_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBBlackFeature entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBBlackFeature entity) {
        String blackFeature = entity.blackFeature;
        // A null string gets property id 0 so the collect call leaves that slot out; otherwise it
        // is tagged with property id 2.
        int __id1 = blackFeature != null ? __ID_blackFeature : 0;

        // Flag 3 opens and completes the put in this one call; an entity.id of 0 asks the store
        // for a new id, and any other value overwrites that record.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, blackFeature, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
