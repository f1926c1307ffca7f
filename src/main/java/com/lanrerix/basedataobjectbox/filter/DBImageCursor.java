/*
 * Writes DBImage objects to ObjectBox. The Factory creates cursors bound to DBImage_, getId reads
 * the key through the shared id getter, and put stores the path in one collect call and writes the
 * assigned id back onto the object.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBImageCursor extends Cursor<DBImage> {

  private final static DBImage_.DBImageIdGetter ID_GETTER = DBImage_.__ID_GETTER;

  private final static int __ID_path = DBImage_.path.id;

  @Internal
  static final class Factory implements CursorFactory<DBImage> {
    @Override
    public Cursor<DBImage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new DBImageCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public DBImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DBImage_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(DBImage entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(DBImage entity) {
    String path = entity.path;
    // A null path is passed with property id 0 so it is not written; otherwise it is tagged with
    // id 2 from DBImage_.
    int __id1 = path != null ? __ID_path : 0;

    // Flag 3 opens and completes the put at once; an id of 0 gets a new store-assigned id.
    long __assignedId = collect313311(cursor, entity.id, 3, __id1, path, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back makes a later put of the same object update that record instead of
    // inserting another.
    entity.id = __assignedId;
    return __assignedId;
  }
}
