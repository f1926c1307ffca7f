/*
 * Static ObjectBox metadata for DBBlackFeature. It holds the names, the entity id, the id and
 * string properties, the id getter and the cursor factory as singletons, and each EntityInfo
 * getter returns one of them. DBBlackFeatureCursor takes its property id and id getter from these
 * fields.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBBlackFeature_ implements EntityInfo<DBBlackFeature> {
  public static final String __DB_NAME = "DBBlackFeature";

  public static final int __ENTITY_ID = 34;

  public static final String __ENTITY_NAME = "DBBlackFeature";

  public static final Class<DBBlackFeature> __ENTITY_CLASS = DBBlackFeature.class;

  public static final CursorFactory<DBBlackFeature> __CURSOR_FACTORY = new DBBlackFeatureCursor.Factory();

  @Internal
  static final DBBlackFeatureIdGetter __ID_GETTER = new DBBlackFeatureIdGetter();


  /**
   * This must come before the Property fields below. Statics initialize in textual order and each
   * Property is built with __INSTANCE, so declared later they would all receive null.
   */
  public static final DBBlackFeature_ __INSTANCE = new DBBlackFeature_();


  /**
   * Ordinal 0 is the position in __ALL_PROPERTIES, 1 is the model property id, and true marks this
   * as the id property.
   */
  public static final Property<DBBlackFeature> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinal 1 with property id 2; the cursor reads this 2 as __ID_blackFeature.
   */
  public static final Property<DBBlackFeature> blackFeature = new Property<>(__INSTANCE, 1, 2, String.class, "blackFeature");


  public static final Property<DBBlackFeature>[] __ALL_PROPERTIES = new Property[]{
    id,
    blackFeature
  };

  public static final Property<DBBlackFeature> __ID_PROPERTY = id;

  @Override
  public Class<DBBlackFeature> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<DBBlackFeature>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<DBBlackFeature> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<DBBlackFeature> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<DBBlackFeature> getCursorFactory() {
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
  static final class DBBlackFeatureIdGetter implements IdGetter<DBBlackFeature> {
    @Override
    public long getId(DBBlackFeature object) {
      return object.id;
    }
  }

}
