/*
 * Writes DBNotify objects into an ObjectBox cursor. put sends the eight string fields in two
 * four-slot calls, then the id, timestamp, type and isDone in a final call, using property ids
 * cached from DBNotify_. Factory builds one cursor per transaction handle for the store.
 */
package com.lanrerix.basedataobjectbox.notify;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Cursor for DBNotify.
 */
public final class DBNotifyCursor extends Cursor<DBNotify> {
    private final static DBNotify_.DBNotifyIdGetter ID_GETTER = DBNotify_.__ID_GETTER;

    private final static int __ID_timeStamp = DBNotify_.timeStamp.id;
    private final static int __ID_from = DBNotify_.from.id;
    private final static int __ID_to = DBNotify_.to.id;
    private final static int __ID_content = DBNotify_.content.id;
    private final static int __ID_fromHeadPhoto = DBNotify_.fromHeadPhoto.id;
    private final static int __ID_type = DBNotify_.type.id;
    private final static int __ID_title = DBNotify_.title.id;
    private final static int __ID_body = DBNotify_.body.id;
    private final static int __ID_action = DBNotify_.action.id;
    private final static int __ID_params = DBNotify_.params.id;
    private final static int __ID_isDone = DBNotify_.isDone.id;


    public DBNotifyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBNotify_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBNotify entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Call order is fixed. PUT_FLAG_FIRST opens the put, and the middle call passes flag 0 to add
     * more strings. PUT_FLAG_COMPLETE on the last call, which also carries entity.id, finishes the
     * put and returns the stored id.
     */
    @Override
    public final long put(DBNotify entity) {
        String from = entity.from;
        // Each local id is named after its property id, so __id9 holds fromHeadPhoto's id 9. A
        // null string sends 0 instead of its property id, the same 0 that pads the last call's
        // unused slot.
        int __id2 = from != null ? __ID_from : 0;
        String to = entity.to;
        int __id3 = to != null ? __ID_to : 0;
        String content = entity.content;
        int __id8 = content != null ? __ID_content : 0;
        String fromHeadPhoto = entity.fromHeadPhoto;
        int __id9 = fromHeadPhoto != null ? __ID_fromHeadPhoto : 0;

        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id2, from,
                __id3, to,
                __id8, content,
                __id9, fromHeadPhoto);


        String title = entity.title;
        int __id5 = title != null ? __ID_title : 0;
        String body = entity.body;
        int __id6 = body != null ? __ID_body : 0;

        String action = entity.action;
        int __id7 = action != null ? __ID_action : 0;
        String params = entity.params;
        int __id12 = params != null ? __ID_params : 0;

        collect400000(cursor, 0, 0,
                __id5, title,
                __id6, body,
                __id7, action,
                __id12, params);


        // isDone becomes 1 or 0 to fit a numeric slot, and the fourth pair is padding with id 0.
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_timeStamp, entity.timeStamp,
                __ID_type, entity.type,
                __ID_isDone, entity.isDone ? 1 : 0,
                0, 0);
        // Writes the returned id back onto the caller's object.
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<DBNotify> {
        @Override
        public Cursor<DBNotify> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBNotifyCursor(tx, cursor, boxStore);
        }
    }
}
