/*
 * Writes History objects into ObjectBox. The Factory lets History_ create this cursor for a
 * transaction. put copies the scalar fields into one native collect call, using property ids
 * cached from History_, and stores the returned id back on the entity. It then records the store
 * on the entity and writes any pending changes of its HistoryItemBean list through a cursor on
 * that target type.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToMany;

import io.objectbox.annotation.apihint.Internal;

public final class HistoryCursor extends Cursor<History> {
    @Internal
    static final class Factory implements CursorFactory<History> {

        @Override
        public Cursor<History> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids are read once, at class load, from History_; for example uniqueTrackId has id 2
     * there, so __ID_uniqueTrackId is 2.
     */
    private static final History_.HistoryIdGetter ID_GETTER = History_.__ID_GETTER;

    private static final int __ID_uniqueTrackId = History_.uniqueTrackId.id;

    private static final int __ID_wowoId = History_.wowoId.id;

    private static final int __ID_lastIndex = History_.lastIndex.id;

    private static final int __ID_time = History_.time.id;

    public HistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, History_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(History entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and manages its relations.
     */
    @Override
    public final long put(History entity) {
        String uniqueTrackId = entity.uniqueTrackId;
        // A null string is sent with property id 0, the same id used for the unused slots below,
        // so that slot carries no value.
        int __id2 = uniqueTrackId != null ? __ID_uniqueTrackId : 0;
        String wowoId = entity.wowoId;
        int __id3 = wowoId != null ? __ID_wowoId : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id2, uniqueTrackId, __id3, wowoId, 0, null, 0, null, __ID_time, entity.time, __ID_lastIndex, entity.lastIndex, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // ObjectBox assigns a new id when entity.id is 0. Writing it back lets the relation step
        // below and later puts use the stored row's id.
        entity.id = __assignedId;

        attachEntity(entity);

        // to-many relation: History_.list

        ToMany<HistoryItemBean> list = entity.list;
        // instanceof is false for null, so a null list skips relation handling.
        if (list instanceof ToMany) {
            ToMany<HistoryItemBean> listToMany = (ToMany<HistoryItemBean>) list;
            // Only a list with unsaved changes is written. The target cursor is closed in finally
            // even if applying the changes throws.
            if (listToMany.internalCheckApplyToDbRequired()) {
                Cursor<HistoryItemBean> targetCursor = getRelationTargetCursor(HistoryItemBean.class);
                try {
                    listToMany.internalApplyToDb(this, targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        return __assignedId;
    }

    private void attachEntity(History entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
