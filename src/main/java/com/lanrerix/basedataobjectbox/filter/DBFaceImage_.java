/*
 * Static ObjectBox metadata for DBFaceImage. It holds the names, entity id 30, the twenty Property
 * objects, the id getter and the cursor factory, and each EntityInfo getter returns one of these
 * singletons. DBFaceImageCursor reads its property ids and its id getter from the fields here.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

public final class DBFaceImage_ implements EntityInfo<DBFaceImage> {

    public static final String __DB_NAME = "DBFaceImage";

    public static final int __ENTITY_ID = 30;

    public static final String __ENTITY_NAME = "DBFaceImage";

    public static final Class<DBFaceImage> __ENTITY_CLASS = DBFaceImage.class;

    public static final CursorFactory<DBFaceImage> __CURSOR_FACTORY = new DBFaceImageCursor.Factory();

    @Internal
    static final DBFaceImageIdGetter __ID_GETTER = new DBFaceImageIdGetter();


    /**
     * Declared ahead of the Property fields because statics initialize in textual order and every
     * Property takes __INSTANCE. Placed after them, each Property would capture null.
     */
    public static final DBFaceImage_ __INSTANCE = new DBFaceImage_();


    /**
     * The second number is the ordinal, which is the position in __ALL_PROPERTIES. The third is
     * the model property id, and true marks this as the id property.
     */
    public static final Property<DBFaceImage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<DBFaceImage> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");

    public static final Property<DBFaceImage> mediaId = new Property<>(__INSTANCE, 2, 4, int.class, "mediaId");

    public static final Property<DBFaceImage> rotate = new Property<>(__INSTANCE, 3, 5, int.class, "rotate");

    public static final Property<DBFaceImage> createdTime = new Property<>(__INSTANCE, 4, 6, long.class, "createdTime");

    public static final Property<DBFaceImage> left = new Property<>(__INSTANCE, 5, 7, float.class, "left");

    public static final Property<DBFaceImage> top = new Property<>(__INSTANCE, 6, 8, float.class, "top");

    public static final Property<DBFaceImage> right = new Property<>(__INSTANCE, 7, 9, float.class, "right");

    public static final Property<DBFaceImage> bottom = new Property<>(__INSTANCE, 8, 10, float.class, "bottom");

    /**
     * Property ids do not follow the ordinals here: outLeft is ordinal 9 but id 20, while scale at
     * ordinal 13 has id 11. The cursor tags each stored value with this id, not with the ordinal.
     */
    public static final Property<DBFaceImage> outLeft = new Property<>(__INSTANCE, 9, 20, float.class, "outLeft");

    public static final Property<DBFaceImage> outTop = new Property<>(__INSTANCE, 10, 21, float.class, "outTop");

    public static final Property<DBFaceImage> outRight = new Property<>(__INSTANCE, 11, 22, float.class, "outRight");

    public static final Property<DBFaceImage> outBottom = new Property<>(__INSTANCE, 12, 23, float.class, "outBottom");
    public static final Property<DBFaceImage> scale = new Property<>(__INSTANCE, 13, 11, float.class, "scale");
    /**
     * width and height are int properties, so the cursor writes them through collect's long slots.
     */
    public static final Property<DBFaceImage> width = new Property<>(__INSTANCE, 14, 15, int.class, "width");
    public static final Property<DBFaceImage> height = new Property<>(__INSTANCE, 15, 16, int.class, "height");

    public static final Property<DBFaceImage> landmarks137 = new Property<>(__INSTANCE, 16, 12, String.class, "landmarks137");

    public static final Property<DBFaceImage> originLandmarks96 = new Property<>(__INSTANCE, 17, 24, String.class, "originLandmarks96");

    public static final Property<DBFaceImage> smallFeature = new Property<>(__INSTANCE, 18, 18, String.class, "smallFeature");

    /**
     * The last ordinal, 19, which gives twenty properties counting id.
     */
    public static final Property<DBFaceImage> lastCheckedBlackVersion = new Property<>(__INSTANCE, 19, 17, int.class, "lastCheckedBlackVersion");

    /**
     * Listed in ordinal order, from id at 0 to lastCheckedBlackVersion at 19, so each property's
     * ordinal equals its index in this array.
     */
    public static final Property<DBFaceImage>[] __ALL_PROPERTIES = new Property[]{
            id,
            path,
            mediaId,
            rotate,
            createdTime,
            left,
            top,
            right,
            bottom,
            outLeft,
            outTop,
            outRight,
            outBottom,
            scale,
            width,
            height,
            landmarks137,
            originLandmarks96,
            smallFeature,
            lastCheckedBlackVersion
    };

    public static final Property<DBFaceImage> __ID_PROPERTY = id;

    @Override
    public Class<DBFaceImage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<DBFaceImage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBFaceImage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBFaceImage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBFaceImage> getCursorFactory() {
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
    static final class DBFaceImageIdGetter implements IdGetter<DBFaceImage> {
        /**
         * Reads the key through getId(), the same value DBFaceImageCursor passes when it completes
         * a put.
         */
        @Override
        public long getId(DBFaceImage object) {
            return object.getId();
        }
    }

}
