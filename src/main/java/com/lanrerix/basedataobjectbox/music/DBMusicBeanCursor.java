/*
 * Writes DBMusicBean objects into an ObjectBox cursor. put splits the entity's fields across two
 * native collect calls, labelling each value with a property id copied once from DBMusicBean_. The
 * nested Factory is what DBMusicBean_ hands to the store so it can build one of these cursors per
 * transaction.
 */
package com.lanrerix.basedataobjectbox.music;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Cursor for DBMusicBean.
 */
public final class DBMusicBeanCursor extends Cursor<DBMusicBean> {
    private final static DBMusicBean_.DBMusicBeanIdGetter ID_GETTER = DBMusicBean_.__ID_GETTER;

    /**
     * Property ids are cached when the class loads, so put does not read them from the metadata on
     * each call.
     */
    private final static int __ID_url = DBMusicBean_.url.id;
    private final static int __ID_downloadStatu = DBMusicBean_.downloadStatu.id;
    private final static int __ID_localPath = DBMusicBean_.localPath.id;
    private final static int __ID_cutPushUrl = DBMusicBean_.cutPushUrl.id;
    private final static int __ID_startTime = DBMusicBean_.startTime.id;
    private final static int __ID_endTime = DBMusicBean_.endTime.id;
    private final static int __ID_name = DBMusicBean_.name.id;


    public DBMusicBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBMusicBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBMusicBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Two calls form one put. The first, flagged PUT_FLAG_FIRST, carries the four strings. The
     * last, flagged PUT_FLAG_COMPLETE, carries the entity id and the three ints and returns the
     * stored id, so the two calls must stay in this order.
     */
    @Override
    public final long put(DBMusicBean entity) {
        String url = entity.url;
        // A null string is sent with id 0 in place of its property id, the same 0 that pads the
        // unused fourth slot of the second call.
        int __id1 = url != null ? __ID_url : 0;
        String localPath = entity.localPath;
        int __id3 = localPath != null ? __ID_localPath : 0;
        String cutPushUrl = entity.cutPushUrl;
        int __id4 = cutPushUrl != null ? __ID_cutPushUrl : 0;
        String name = entity.name;
        int __id7 = name != null ? __ID_name : 0;

        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, url, __id3, localPath, __id4, cutPushUrl, __id7, name);

        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_downloadStatu, entity.downloadStatu, __ID_startTime, entity.startTime,
                __ID_endTime, entity.endTime, 0,
                0);
        // Writes the returned id back so the caller's object holds the id the store used.
        entity.id = __insertedId;


        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DBMusicBean> {
        @Override
        public Cursor<DBMusicBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new DBMusicBeanCursor(tx, cursorHandle, boxStore);
        }
    }
}
