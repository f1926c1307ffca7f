/*
 * Static ObjectBox metadata for DBImage. It holds the names, the entity id, the id and path
 * properties, the id getter and the cursor factory, and each EntityInfo getter returns one of
 * them. DBImageCursor takes the path's property id and the id getter from these fields.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBImage_ implements EntityInfo<DBImage> {
  public static final String __DB_NAME = "DBImage";

  public static final int __ENTITY_ID = 32;

  public static final String __ENTITY_NAME = "DBImage";

  public static final Class<DBImage> __ENTITY_CLASS = DBImage.class;

  public static final CursorFactory<DBImage> __CURSOR_FACTORY = new DBImageCursor.Factory();

  @Internal
  static final DBImageIdGetter __ID_GETTER = new DBImageIdGetter();


  /**
   * Has to stay above the Property fields: statics run in textual order and each Property is built
   * with __INSTANCE, which would otherwise still be null.
   */
  public static final DBImage_ __INSTANCE = new DBImage_();


  /**
   * Ordinal 0 and property id 1, flagged as the id property; path follows at ordinal 1 with id 2.
   */
  public static final Property<DBImage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<DBImage> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");


  /**
   * Kept in ordinal order so that each property's ordinal matches its index here.
   */
  public static final Property<DBImage>[] __ALL_PROPERTIES = new Property[]{
    id,
    path
  };

  public static final Property<DBImage> __ID_PROPERTY = id;

  @Override
  public Class<DBImage> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<DBImage>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<DBImage> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<DBImage> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<DBImage> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Internal
  static final class DBImageIdGetter implements IdGetter<DBImage> {
    @Override
    public long getId(DBImage object) {
      // Reads the public id field directly, the same field DBImageCursor overwrites after a put.
      return object.id;
    }
  }

}
