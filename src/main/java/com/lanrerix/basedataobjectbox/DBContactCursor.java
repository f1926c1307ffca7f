/*
 * Writes DBContact objects into an ObjectBox store. The Factory binds a new cursor to a
 * transaction. put then passes the entity's fields through two native collect calls: the first
 * opens the put with four strings, and the second adds the rest, finishes the write and returns
 * the id.
 */
package com.lanrerix.basedataobjectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBContactCursor extends Cursor<DBContact> {
    private static final DBContact_.DBContactIdGetter ID_GETTER = DBContact_.__ID_GETTER;

    /**
     * These property ids are read from the DBContact_ Property constants, so the two files must
     * declare the same ids.
     */
    private static final int __ID_phoneNumber = DBContact_.phoneNumber.id;
    private static final int __ID_contactName = DBContact_.contactName.id;
    private static final int __ID_status = DBContact_.status.id;
    private static final int __ID_wowoId = DBContact_.wowoId.id;
    private static final int __ID_action = DBContact_.action.id;
    private static final int __ID_nickName = DBContact_.nickName.id;
    private static final int __ID_headPhoto = DBContact_.headPhoto.id;

    @Internal
    static final class Factory implements CursorFactory<DBContact> {

        @Override
        public Cursor<DBContact> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            // Hands the native cursor handle and transaction to a typed cursor for DBContact.
            return new DBContactCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBContactCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // DBContact_.__INSTANCE gives the base cursor the entity's metadata.
        super(tx, cursor, DBContact_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBContact entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect400000
     */
    @Override
    public final long put(DBContact entity) {
        // A null string is paired with property id 0, which tells the collect call to leave that
        // slot unused, so no value is written for it.
        int __id1 = entity.phoneNumber != null ? __ID_phoneNumber : 0;
        int __id2 = entity.contactName != null ? __ID_contactName : 0;
        int __id5 = entity.wowoId != null ? __ID_wowoId : 0;
        int __id6 = entity.action != null ? __ID_action : 0;
        // first part of the put: the four leading string properties
        collect400000(cursor, 0, 1,
                __id1, entity.phoneNumber, __id2, entity.contactName, __id5, entity.wowoId, __id6, entity.action);

        // status is an int and is always passed with its real id. A status of 0 is therefore
        // stored as a value, unlike a null string.
        int __id7 = entity.nickName != null ? __ID_nickName : 0;
        int __id8 = entity.headPhoto != null ? __ID_headPhoto : 0;

        // final part of the put, returns the assigned id
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id7, entity.nickName, __id8, entity.headPhoto, 0, null, 0, null,
                __ID_status, entity.status, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0d);
        // Writing the id back matters for a new entity. One put with id 0 that gets, say, 5 then
        // holds 5, so a later put updates that row instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
