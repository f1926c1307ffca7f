/*
 * Writes DBRecommend objects into ObjectBox in a single native collect call and stores the
 * assigned id back on the object; Factory builds this cursor per transaction.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class DBRecommendCursor extends Cursor<DBRecommend> {
    private static final DBRecommend_.DBRecommendIdGetter ID_GETTER = DBRecommend_.__ID_GETTER;

    private final static int __ID_size = DBRecommend_.size.id;
    private final static int __ID_hasInit = DBRecommend_.hasInit.id;

    public DBRecommendCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBRecommend_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBRecommend entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (same as on the entity)
     * *
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(DBRecommend entity) {
        // Flag 3 combines the first-put and completing-put flags, because both values fit one
        // call; the trailing zero ids mark unused slots. hasInit is stored as 1L or 0L, and an
        // entity.id of 0 gets a fresh id assigned.
        long __assignedId = collect004000(cursor, entity.id, 3,
                __ID_size, entity.size,
                __ID_hasInit, entity.hasInit ? 1L : 0L,
                0, 0L, 0, 0L);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DBRecommend> {
        @Override
        public Cursor<DBRecommend> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DBRecommendCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
