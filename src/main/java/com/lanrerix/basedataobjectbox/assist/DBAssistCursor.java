/*
 * Writes DBAssist objects into an ObjectBox store. put reads each field, pairs it with the
 * property id taken from DBAssist_, and hands them to the native cursor in two collect calls. It
 * then stores the assigned id back on the object. Factory lets the store build a cursor for a
 * transaction, and getId delegates to the id getter shared with DBAssist_.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class DBAssistCursor extends Cursor<DBAssist> {
    private static final DBAssist_.DBAssistIdGetter ID_GETTER = DBAssist_.__ID_GETTER;

    /**
     * Property ids are resolved once at class load from DBAssist_, so put passes the same ids the
     * metadata declares.
     */
    private final static int __ID_type = DBAssist_.type.id;
    private final static int __ID_tips = DBAssist_.tips.id;
    private final static int __ID_wowoId = DBAssist_.wowoId.id;
    private final static int __ID_clusterId = DBAssist_.clusterId.id;
    private final static int __ID_imageIds = DBAssist_.imageIds.id;
    private final static int __ID_avatar = DBAssist_.avatar.id;
    private final static int __ID_time = DBAssist_.time.id;
    private final static int __ID_isMyFriend = DBAssist_.isMyFriend.id;

    public DBAssistCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBAssist_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBAssist entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (same as on the entity)
     * *
     * @see Cursor#put(Object)
     */
    @Override
    public final long put(DBAssist entity) {
        String tips = entity.tips;
        // A zero id marks the slot as absent, so a null string is skipped rather than written;
        // avatar follows the same pattern.
        int __id4 = tips != null ? __ID_tips : 0;
        String wowoId = entity.wowoId;
        int __id5 = wowoId != null ? __ID_wowoId : 0;
        String clusterId = entity.clusterId;
        int __id6 = clusterId != null ? __ID_clusterId : 0;
        String imageIds = entity.imageIds;
        int __id7 = imageIds != null ? __ID_imageIds : 0;
        // first put call, then completed by the second one
        collect400000(cursor, 0, 1,
                __id4, tips, __id5, wowoId, __id6, clusterId, __id7, imageIds);
        String avatar = entity.avatar;
        int __id9 = avatar != null ? __ID_avatar : 0;
        // Flag 2 completes the put opened with flag 1. Passing entity.id means an id of 0 gets a
        // new id assigned, while a nonzero id overwrites that object. The boolean is stored as 1L
        // or 0L.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id9, avatar, 0, null, 0, null, 0, null,
                __ID_time, entity.time, __ID_type, entity.type,
                __ID_isMyFriend, entity.isMyFriend ? 1L : 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DBAssist> {
        @Override
        public Cursor<DBAssist> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DBAssistCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
