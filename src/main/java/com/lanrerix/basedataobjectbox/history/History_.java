/*
 * Describes the History entity to ObjectBox: its names, numeric entity id, properties, id getter,
 * cursor factory and the list relation. The static fields build one shared __INSTANCE that each
 * Property and the RelationInfo point back to. HistoryCursor reads the property ids from here, so
 * the ordinals and ids declared below must keep matching what the cursor writes. The interface
 * getters only return these static values.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

import io.objectbox.annotation.apihint.Internal;

public final class History_ implements EntityInfo<History> {
  public static final String __DB_NAME = "History";

  public static final int __ENTITY_ID = 13;

  public static final String __ENTITY_NAME = "History";

  public static final Class<History> __ENTITY_CLASS = History.class;

  public static final CursorFactory<History> __CURSOR_FACTORY = new HistoryCursor.Factory();

  @Internal
  static final HistoryIdGetter __ID_GETTER = new HistoryIdGetter();

  /**
   * Must stay above the properties and list: they receive __INSTANCE, and static fields initialize
   * in textual order, so moving it later would pass null.
   */
  public final static History_ __INSTANCE = new History_();

  /**
   * Arguments are the ordinal, then the property id: id is ordinal 0 with id 1, and time is
   * ordinal 4 with id 5. The extra true marks id as the id property.
   */
  public final static Property<History> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<History> uniqueTrackId = new Property<>(__INSTANCE, 1, 2, String.class, "uniqueTrackId");

  public final static Property<History> wowoId = new Property<>(__INSTANCE, 2, 3, String.class, "wowoId");

  public final static Property<History> lastIndex = new Property<>(__INSTANCE, 3, 4, int.class, "lastIndex");

  public final static Property<History> time = new Property<>(__INSTANCE, 4, 5, long.class, "time");

  /**
   * Listed in ordinal order 0 to 4; getAllProperties returns this array unchanged.
   */
  public final static Property<History>[] __ALL_PROPERTIES = new Property[]{
      id,
      uniqueTrackId,
      wowoId,
      lastIndex,
      time
  };

  public final static Property<History> __ID_PROPERTY = id;

  /**
   * The getter hands back the entity's own list field, the same ToMany object that
   * HistoryCursor.put applies to the database.
   */
  public final static RelationInfo<History, HistoryItemBean> list
      = new RelationInfo<>(__INSTANCE, HistoryItemBean_.__INSTANCE, new ToManyGetter<History>() {
    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryItemBean> getToMany(History entity) {
      return entity.list;
    }
  }, 2);

  @Override
  public Class<History> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<History>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<History> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<History> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<History> getCursorFactory() {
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


  @Internal
  static final class HistoryIdGetter implements IdGetter<History> {
    @Override
    public long getId(History object) {
      return object.id;
    }
  }

}
