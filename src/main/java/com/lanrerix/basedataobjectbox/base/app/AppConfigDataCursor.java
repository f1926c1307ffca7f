package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import unnamed.KeepAnnotation;

/**
 * Cursor that writes AppConfigData through the ObjectBox native collect call.
 */
public final class AppConfigDataCursor extends Cursor<AppConfigData> {
    @KeepAnnotation
    static final class Factory implements CursorFactory<AppConfigData> {

        @Override
        public Cursor<AppConfigData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AppConfigDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final AppConfigData_.AppConfigDataIdGetter ID_GETTER = AppConfigData_.__ID_GETTER;

    public AppConfigDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppConfigData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AppConfigData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and manages its relations.
     */
    @Override
    public final long put(AppConfigData entity) {
        // Only the id is stored, so every property slot is passed with id 0 (unused). The assigned
        // id is written back so a later put updates the same row.
        long __assignedId = collect004000(cursor, entity.id, 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.id = __assignedId;

        return __assignedId;
    }
}
