/*
 * Writes DBLocalAlbum entities through an ObjectBox cursor. put collects the two strings, the long
 * time and the int clusterId, and sends them with the entity id in one collect313311 call. The
 * returned id is written back into the entity. Property ids come from DBLocalAlbum_ once, when the
 * class loads. Factory builds a cursor for each transaction handle.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBLocalAlbumCursor extends Cursor<DBLocalAlbum> {
    private final static DBLocalAlbum_.DBLocalAlbumIdGetter ID_GETTER = DBLocalAlbum_.__ID_GETTER;

    private final static int __ID_clusterId = DBLocalAlbum_.clusterId.id;
    private final static int __ID_wowoId = DBLocalAlbum_.wowoId.id;
    private final static int __ID_nickname = DBLocalAlbum_.nickname.id;
    private final static int __ID_time = DBLocalAlbum_.time.id;

    public DBLocalAlbumCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBLocalAlbum_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBLocalAlbum entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBLocalAlbum entity) {
        String wowoId = entity.wowoId;
        // A null wowoId or nickname passes property id 0, so that string is skipped.
        int __id2 = wowoId != null ? __ID_wowoId : 0;
        String nickname = entity.nickname;
        int __id3 = nickname != null ? __ID_nickname : 0;

        // The primitives clusterId and time cannot be null, so their property ids are always sent,
        // even when the value is 0.
        int __id4 = entity.clusterId;
        long __id5 = entity.time;
        // Each value travels after its property id: wowoId, nickname, then time under __ID_time
        // and clusterId under __ID_clusterId. The unused slots are zeros and nulls.
        long __id = collect313311(cursor, entity.id, 3, __id2, wowoId, __id3, nickname, 0, null, 0, null, __ID_time, __id5, __ID_clusterId, __id4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Storing the returned id makes a second put of this object an update, not a new insert.
        entity.id = __id;
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<DBLocalAlbum> {
        @Override
        public Cursor<DBLocalAlbum> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBLocalAlbumCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
