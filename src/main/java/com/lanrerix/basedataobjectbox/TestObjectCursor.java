/*
 * Writes TestObject entities through an ObjectBox cursor. put reads the text and date fields and
 * sends them with the entity id in a single collect313311 call. The id that call returns is
 * written back into the entity. Property ids come from TestObject_ once, when the class loads.
 * Factory lets the store build one cursor for each transaction and native cursor handle.
 */
package com.lanrerix.basedataobjectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

import io.objectbox.annotation.apihint.Internal;

public final class TestObjectCursor extends Cursor<TestObject> {
    private final static TestObject_.TestObjectIdGetter ID_GETTER = TestObject_.__ID_GETTER;

    private final static int __ID_text = TestObject_.text.id;
    private final static int __ID_date = TestObject_.date.id;

    public TestObjectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TestObject_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TestObject entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TestObject entity) {
        String text = entity.text;
        // A null text sends property id 0 in place of __ID_text, so no string value is written for
        // it.
        int __id1 = text != null ? __ID_text : 0;
        Date date = entity.date;
        int __id2 = date != null ? __ID_date : 0;

        // The date is sent as epoch milliseconds, and a null date sends property id 0 with value
        // 0. Passing entity.id lets the store update an existing object, while an id of 0 gets a
        // new id assigned.
        long __id = collect313311(cursor, entity.id, 3, __id1, text, 0, null, 0, null, 0, null, __id2, date != null ? date.getTime() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // The returned id is stored back so that a later put of the same object updates it instead
        // of inserting a copy.
        entity.id = __id;
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<TestObject> {
        @Override
        public Cursor<TestObject> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TestObjectCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
