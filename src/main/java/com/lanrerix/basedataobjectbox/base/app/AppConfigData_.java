package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import unnamed.KeepAnnotation;

/**
 * Entity metadata that the box and cursor read for names, ids, properties and the factory.
 */
public final class AppConfigData_ implements EntityInfo<AppConfigData> {
  public static final String __DB_NAME = "AppConfigData";

  public static final int __ENTITY_ID = 25;

  public static final String __ENTITY_NAME = "AppConfigData";

  public static final Class<AppConfigData> __ENTITY_CLASS = AppConfigData.class;

  public static final CursorFactory<AppConfigData> __CURSOR_FACTORY = new AppConfigDataCursor.Factory();

  @KeepAnnotation
  static final AppConfigDataIdGetter __ID_GETTER = new AppConfigDataIdGetter();

  /**
   * Arguments are position 0 in __ALL_PROPERTIES, property id 1 and type long. The true marks it
   * as the id property.
   */
  public final static Property id = new Property(0, 1, long.class, "id", true, "id");

  public final static Property[] __ALL_PROPERTIES = new Property[]{
      id
  };

  public final static Property __ID_PROPERTY = id;

  /**
   * Declared after all properties, since static fields initialize in textual order.
   */
  public final static AppConfigData_ __INSTANCE = new AppConfigData_();

  @Override
  public Class<AppConfigData> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<AppConfigData> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<AppConfigData> getCursorFactory() {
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


  /**
   * Reads the id field directly, with no reflection. The cursor caches this instance in ID_GETTER.
   */
  @KeepAnnotation
  static final class AppConfigDataIdGetter implements IdGetter<AppConfigData> {
    @Override
    public long getId(AppConfigData object) {
      return object.id;
    }
  }

}
