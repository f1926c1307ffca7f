/*
 * Writes DBLocalAssist entities through an ObjectBox cursor, splitting the ten non-id properties
 * over two native calls. The first call, collect400000, sends four strings: tips, wowoId,
 * clusterId and imageIds. The final call, collect313311, sends avatar, nickname, time, type and
 * the two booleans with entity.id, and it returns the stored id. The calls must stay in this order
 * inside one put, because only the last one yields the id that is written back. Factory builds a
 * cursor for each transaction handle.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBLocalAssistCursor extends Cursor<DBLocalAssist> {
    private final static DBLocalAssist_.DBLocalAssistIdGetter ID_GETTER = DBLocalAssist_.__ID_GETTER;

    private final static int __ID_type = DBLocalAssist_.type.id;
    private final static int __ID_tips = DBLocalAssist_.tips.id;
    private final static int __ID_wowoId = DBLocalAssist_.wowoId.id;
    private final static int __ID_clusterId = DBLocalAssist_.clusterId.id;
    private final static int __ID_imageIds = DBLocalAssist_.imageIds.id;
    private final static int __ID_avatar = DBLocalAssist_.avatar.id;
    private final static int __ID_time = DBLocalAssist_.time.id;
    private final static int __ID_isMyFriend = DBLocalAssist_.isMyFriend.id;
    private final static int __ID_nickname = DBLocalAssist_.nickname.id;
    private final static int __ID_read = DBLocalAssist_.read.id;

    public DBLocalAssistCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBLocalAssist_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBLocalAssist entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBLocalAssist entity) {
        String tips = entity.tips;
        // Each null string gets property id 0 so it is not written, and the same rule applies to
        // all six strings.
        int __id2 = tips != null ? __ID_tips : 0;
        String wowoId = entity.wowoId;
        int __id3 = wowoId != null ? __ID_wowoId : 0;
        String clusterId = entity.clusterId;
        int __id4 = clusterId != null ? __ID_clusterId : 0;
        String imageIds = entity.imageIds;
        // This call passes 0 in the id slot and returns nothing, so it only adds the four string
        // values.
        collect400000(cursor, 0, 1, __id2, tips, __id3, wowoId, __id4, clusterId, imageIds != null ? __ID_imageIds : 0, imageIds);
        String avatar = entity.avatar;
        int __id6 = avatar != null ? __ID_avatar : 0;
        String nickname = entity.nickname;
        int __id7 = nickname != null ? __ID_nickname : 0;

        int __id5 = entity.type;
        long __id9 = entity.time;
        // Booleans are sent as 1 or 0. isMyFriend uses a long slot and read uses an int slot.
        long __id6_ = entity.isMyFriend ? 1 : 0;
        int __id6__ = entity.read ? 1 : 0;
        // The values pair up as avatar and nickname, then time, type, isMyFriend and read, each
        // after its property id. The rest are zero or null.
        long __id = collect313311(cursor, entity.id, 2, __id6, avatar, __id7, nickname, 0, null, 0, null, __ID_time, __id9, __ID_type, __id5, __ID_isMyFriend, __id6_, __ID_read, __id6__, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the returned id back turns later puts of this object into updates.
        entity.id = __id;
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<DBLocalAssist> {
        @Override
        public Cursor<DBLocalAssist> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBLocalAssistCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
