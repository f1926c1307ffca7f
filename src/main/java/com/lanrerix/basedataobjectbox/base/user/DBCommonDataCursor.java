/*
 * Saves DBCommonData objects through ObjectBox. put pairs each field with its property id, passes
 * them in two collect calls and copies the resulting id back onto the object. The ids come from
 * DBCommonData_, and Factory builds this cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBCommonDataCursor extends Cursor<DBCommonData> {
    private static final DBCommonData_.DBCommonDataIdGetter ID_GETTER = DBCommonData_.__ID_GETTER;
    /**
     * Read once at class load from DBCommonData_, so an id changed there changes what put writes.
     */
    private static final int __ID_messageLV = DBCommonData_.messageLV.id;
    private static final int __ID_notifyLV = DBCommonData_.notifyLV.id;
    private static final int __ID_assitLV = DBCommonData_.assitLV.id;
    private static final int __ID_gifLink = DBCommonData_.gifLink.id;
    private static final int __ID_friendListJson = DBCommonData_.friendListJson.id;
    private static final int __ID_storyLV = DBCommonData_.storyLV.id;

    public DBCommonDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBCommonData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBCommonData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBCommonData entity) {
        String gifLink = entity.gifLink;
        // A null string is paired with id 0, which leaves that slot unused so nothing is written
        // for it.
        int id_gifLink = gifLink != null ? __ID_gifLink : 0;
        String friendListJson = entity.friendListJson;
        int id_friendListJson = friendListJson != null ? __ID_friendListJson : 0;
        // This is the opening call: PUT_FLAG_FIRST starts the put, key 0 is passed, and unused
        // slots carry id 0 with a null or zero value.
        collect313311(this.cursor, 0, PUT_FLAG_FIRST, id_gifLink, gifLink, id_friendListJson, friendListJson, 0, null, 0, null, __ID_messageLV, entity.messageLV, __ID_notifyLV, entity.notifyLV, __ID_assitLV, entity.assitLV, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // PUT_FLAG_COMPLETE closes the put begun above and returns the stored id. An id of 0 makes
        // the store assign one, while a set id such as 5 is kept; either way it is written back
        // onto the entity.
        entity.id = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE, __ID_storyLV, entity.storyLV, 0, 0, 0, 0, 0, 0);
        return entity.id;
    }

    @Internal
    static final class Factory implements CursorFactory<DBCommonData> {
        @Override
        public Cursor<DBCommonData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBCommonDataCursor(tx, cursor, boxStore);
        }
    }
}
