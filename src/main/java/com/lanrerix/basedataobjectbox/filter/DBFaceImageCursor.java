/*
 * Writes DBFaceImage objects to ObjectBox, reading every value through the entity's getters rather
 * than its fields. put groups the nineteen non-id properties by type. The four strings go in one
 * collect call, and the fifteen numeric values go five at a time in three more. Flag 1 opens the
 * put, 0 continues it, and 2 completes it with the entity's key. The Factory reached from
 * DBFaceImage_ creates these cursors, and getId uses the id getter shared with DBFaceImage_.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBFaceImageCursor extends Cursor<DBFaceImage> {

    private final static DBFaceImage_.DBFaceImageIdGetter ID_GETTER = DBFaceImage_.__ID_GETTER;

    /**
     * Each constant is the model property id from DBFaceImage_, not the ordinal; for example path
     * is 2 and outLeft is 20.
     */
    private final static int __ID_path = DBFaceImage_.path.id;
    private final static int __ID_mediaId = DBFaceImage_.mediaId.id;
    private final static int __ID_rotate = DBFaceImage_.rotate.id;
    private final static int __ID_createdTime = DBFaceImage_.createdTime.id;
    private final static int __ID_left = DBFaceImage_.left.id;
    private final static int __ID_top = DBFaceImage_.top.id;
    private final static int __ID_right = DBFaceImage_.right.id;
    private final static int __ID_bottom = DBFaceImage_.bottom.id;
    private final static int __ID_outLeft = DBFaceImage_.outLeft.id;
    private final static int __ID_outTop = DBFaceImage_.outTop.id;
    private final static int __ID_outRight = DBFaceImage_.outRight.id;
    private final static int __ID_outBottom = DBFaceImage_.outBottom.id;
    private final static int __ID_scale = DBFaceImage_.scale.id;
    private final static int __ID_width = DBFaceImage_.width.id;
    private final static int __ID_height = DBFaceImage_.height.id;
    private final static int __ID_landmarks137 = DBFaceImage_.landmarks137.id;
    private final static int __ID_originLandmarks96 = DBFaceImage_.originLandmarks96.id;
    private final static int __ID_smallFeature = DBFaceImage_.smallFeature.id;
    private final static int __ID_lastCheckedBlackVersion = DBFaceImage_.lastCheckedBlackVersion.id;

    @Internal
    static final class Factory implements CursorFactory<DBFaceImage> {
        @Override
        public Cursor<DBFaceImage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBFaceImageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBFaceImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBFaceImage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBFaceImage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBFaceImage entity) {
        String path = entity.getPath();
        // Null strings are passed with property id 0 so collect skips them; for example, a record
        // whose smallFeature is null writes nothing in that slot.
        int __id1 = path != null ? __ID_path : 0;
        String landmarks137 = entity.getLandmarks137();
        int __id16 = landmarks137 != null ? __ID_landmarks137 : 0;
        String originLandmarks96 = entity.getOriginLandmarks96();
        int __id17 = originLandmarks96 != null ? __ID_originLandmarks96 : 0;
        String smallFeature = entity.getSmallFeature();
        int __id18 = smallFeature != null ? __ID_smallFeature : 0;

        // Properties are written over several collect calls; only the last one returns the assigned id.
        collect400000(cursor, 0, 1, __id1, path, __id16, landmarks137, __id17, originLandmarks96, __id18, smallFeature);
        // Each call fills two integer slots and three float slots. createdTime is a long, while
        // int values such as mediaId are widened into the long slots, and the six trailing zeros
        // leave the remaining double slots empty. Flag 0 adds to the put opened above.
        collect002033(cursor, 0, 0, __ID_createdTime, entity.getCreatedTime(), __ID_mediaId, entity.getMediaId(), __ID_left, entity.getLeft(), __ID_top, entity.getTop(), __ID_right, entity.getRight(), 0, 0, 0, 0, 0, 0);
        collect002033(cursor, 0, 0, __ID_rotate, entity.getRotate(), __ID_width, entity.getWidth(), __ID_bottom, entity.getBottom(), __ID_outLeft, entity.getOutLeft(), __ID_outTop, entity.getOutTop(), 0, 0, 0, 0, 0, 0);
        // Flag 2 completes the put. A getId() of 0 makes the store assign a new id, and any other
        // value overwrites the record with that id.
        long __assignedId = collect002033(cursor, entity.getId(), 2, __ID_height, entity.getHeight(), __ID_lastCheckedBlackVersion, entity.getLastCheckedBlackVersion(), __ID_outRight, entity.getOutRight(), __ID_outBottom, entity.getOutBottom(), __ID_scale, entity.getScale(), 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
