/*
 * Stores detected faces in tab_faces, keyed by face id with an image id per face, and maps rows to
 * FaceNode. Reads go through BaseDao queryAll and queryOne with bound arguments, while getLastFace
 * and getAllImgIds open the database directly and release it with closeDatabase. Multi-id lookups
 * and deletes loop over single-id calls, so each id runs in its own transaction. Lists sorted by
 * take time parse that text column as a long and put the newest first.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.utils.StreamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaceDao extends BaseDao<FaceNode> {

    public static final String TABLE_NAME = "tab_faces";
    public static final String COLUMN_FACE_ID = "face_id";
    public static final String COLUMN_IMG_ID = "img_id";
    public static final String COLUMN_FEATURE = "feature";
    public static final String COLUMN_TAKE_TIME = "take_time";
    public static final String COLUMN_FACE_RECT = "face_rect";
    public static final String COLUMN_EULER_ANGLE = "euler_angle";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_ROTATION_DEGREE = "rotation_degree";
    public static final String COLUMN_MODIFY_TIME = "modify_time";
    public static final String COLUMN_IN_SAMPLE_SIZE = "in_sampleSize";
    public static final String COLUMN_FEATURE_3K = "feature_3k";

    @Override
    protected FaceNode parseRow(Cursor cursor) {
        return readFace(cursor);
    }

    /**
     * Every row in table order, the same result as getFaceList.
     */
    public List<FaceNode> getAllFaces() {

      return queryAll(getTableName(), null, null, null,
                null, null, null);
    }
    public int deleteByFaceId(int _faceId) {
        String where = COLUMN_FACE_ID + "=?";
        return deleteWhere(getTableName(), where, new String[]{String.valueOf(_faceId)});
    }

    public int deleteByImgId(int _imgId) {
        String where = COLUMN_IMG_ID + "=?";
        return deleteWhere(getTableName(), where, new String[]{String.valueOf(_imgId)});
    }

    /**
     * Deletes image by image, each in its own transaction, so a failure part way through keeps the
     * earlier deletions. Returns true for any non-empty list, whatever the delete counts.
     */
    public boolean deleteByImgIds(List<Integer> _imgIds) {

        if(_imgIds == null || _imgIds.isEmpty()) {
            return false;
        }
        for (Integer id : _imgIds) {
            deleteByImgId(id);
        }
        return true;
    }

    // 获取最近一周的人脸目前
    public List<FaceNode> getRecentFaces() {

        // The window is the last seven days in epoch seconds: 7 × 24 × 3600 = 604,800, so at now =
        // 1,000,000 the bounds are 395,200 and 1,000,000.
        long second = System.currentTimeMillis() / 1000L;
        long second1 = second - 7 * 24 * 3600L;
        long second2 = second;

        String where = COLUMN_TAKE_TIME +" between ? and ?";
        String[] args = {String.valueOf(second1), String.valueOf(second2)};
        if (MAppContext.DEBUG) {
            Log.e("TAG", "FaceDao..queryRecentNodes...before");
        }
        // Grouping by img_id returns one row per image in the window, ordered by image id until
        // the sort below reorders it.
        List<FaceNode> faces = queryAll(getTableName(), null, where, args, FaceDao.COLUMN_IMG_ID, null, FaceDao.COLUMN_IMG_ID);
        if (MAppContext.DEBUG) {
            Log.e("TAG", "FaceDao..queryRecentNodes...after");
        }
        if(faces == null || faces.isEmpty()) {
            return faces;
        }
        // Puts the newest first. Take times are parsed with Long.valueOf, so each must be decimal
        // text or the sort throws NumberFormatException. Null nodes, which queryAll never adds,
        // would sort first.
        Collections.sort(faces, new Comparator<FaceNode>() {
            @Override
            public int compare(FaceNode t0, FaceNode t1) {
                if (t0 == null) {
                    return -1;
                }
                if(t1 == null) {
                    return 1;
                }
                return Long.compare(Long.valueOf(t1.getTakeTime()), Long.valueOf(t0.getTakeTime()));
            }
        });
        return faces;
    }

    public List<FaceNode> findByImgId(int _imgId) {
        String where = COLUMN_IMG_ID + "=?";
        return queryAll(getTableName(), null, where, new String[]{String.valueOf(_imgId)},
                null, null, null);
    }

    public FaceNode findByFaceId(int _faceId) {
        String where = COLUMN_FACE_ID + "=?";
        return queryOne(getTableName(), null, where, new String[]{String.valueOf(_faceId)},
                null, null, null);
    }

    /**
     * Runs an unordered select of all rows and takes whichever row the cursor returns last,
     * outside a transaction; gives null for an empty table or no database.
     */
    public FaceNode getLastFace() {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        FaceNode record = null;
        String sql = "select * from "+getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToLast()) {
            record = readFace(cursor);
        }
        StreamUtils.closeCursor(cursor);
        ClusterDataManager.getInstance().closeDatabase();
        return record;
    }

    /**
     * Looks each id up separately, skips ids with no row, then sorts newest take time first under
     * the same parsing rule as getRecentFaces. Null or empty input returns null.
     */
    public List<FaceNode> findByFaceIds(List<Integer> _faceIds) {

        if(_faceIds == null || _faceIds.isEmpty()) {
            return null;
        }
        List<FaceNode> result = new ArrayList<>();
        for(Integer faceId : _faceIds) {
            FaceNode one = findByFaceId(faceId);
            if(one != null) {
                result.add(one);
            }
        }
        Collections.sort(result, new Comparator<FaceNode>() {
            @Override
            public int compare(FaceNode t0, FaceNode t1) {
                if (t0 == null) {
                    return -1;
                }
                if(t1 == null) {
                    return 1;
                }
                return Long.compare(Long.valueOf(t1.getTakeTime()), Long.valueOf(t0.getTakeTime()));
            }
        });
        return result;
    }

    /**
     * Faces stored without feature text.
     */
    public List<FaceNode> queryFaceNodesWithNoFeature() {
        // The where clause takes no arguments; a null feature and an empty string both count as
        // missing.
        String where = COLUMN_FEATURE + " is null or " + COLUMN_FEATURE + "=''";
        return queryAll(getTableName(), null, where, null, null, null, null);
    }

    public List<FaceNode> getFaceList() {
        return queryAll(getTableName(), null, null, null, null, null, null);
    }

    /**
     * Grouping on img_id yields each image id once; gives null without a database. The projection
     * has only img_id, so its column index is 0.
     */
    public List<Integer> getAllImgIds() {

        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            String groupBy = FaceDao.COLUMN_IMG_ID;
             cursor = db.query(getTableName(), new String[] {FaceDao.COLUMN_IMG_ID}, null, null,
                     groupBy, null, null);
            while(cursor.moveToNext()){
                list.add(cursor.getInt(cursor.getColumnIndex(FaceDao.COLUMN_IMG_ID)));
            }
            db.setTransactionSuccessful();
        } finally {
            StreamUtils.closeCursor(cursor);
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
        return list;
    }


    /**
     * Missing columns leave their defaults. The img id is read as an integer and then made a
     * string, so 42 becomes "42". The feature column goes to featureText, not to the float feature
     * array, and face_rect and euler_angle are parsed from text with parseFloatArray.
     */
    protected FaceNode readFace(Cursor cursor) {
        FaceNode record = new FaceNode();
        int index = cursor.getColumnIndex(COLUMN_FACE_ID);
        if (index >= 0) {
            record.setFaceId(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(COLUMN_IMG_ID);
        if (index >= 0) {
            record.setImgId(String.valueOf(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex(COLUMN_FEATURE);
        if (index >= 0) {
            record.setFeatureText(cursor.getString(index));
        }
        index = cursor.getColumnIndex(COLUMN_TAKE_TIME);
        if (index >= 0) {
            record.setTakeTime(cursor.getString(index));
        }
        index = cursor.getColumnIndex(COLUMN_FACE_RECT);
        if (index >= 0) {
            record.setFaceRect(StreamUtils.parseFloatArray(cursor
                    .getString(index)));
        }
        index = cursor.getColumnIndex(COLUMN_EULER_ANGLE);
        if (index >= 0) {
            record.setEulerAngle(StreamUtils.parseFloatArray(cursor.getString(index)));
        }

        index = cursor.getColumnIndex(COLUMN_PATH);
        if (index >= 0) {
            record.setPath(cursor.getString(index));
        }
        index = cursor.getColumnIndex(COLUMN_ROTATION_DEGREE);
        if (index >= 0) {
            record.setRotationDegree(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(COLUMN_MODIFY_TIME);
        if (index >= 0) {
            record.setModifyTime(cursor.getString(index));
        }

        index = cursor.getColumnIndex(COLUMN_IN_SAMPLE_SIZE);
        if (index >= 0) {
            record.setInSampleSize(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(COLUMN_FEATURE_3K);
        if (index >= 0) {
            record.setFeature3k(cursor.getString(index));
        }
        return record;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * face_id is the INTEGER PRIMARY KEY, so replace overwrites a face with the same id; take_time
     * and modify_time are stored as TEXT.
     */
    @Override
    public String getCreateSql() {
        String sql = createTablePrefix
                + TABLE_NAME
                + "("
                + COLUMN_FACE_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_IMG_ID + " INTEGER,"
                + COLUMN_FEATURE + " TEXT,"
                + COLUMN_TAKE_TIME + " TEXT,"
                + COLUMN_FACE_RECT + " TEXT,"
                + COLUMN_EULER_ANGLE + " TEXT,"
                + COLUMN_PATH + " TEXT,"
                + COLUMN_ROTATION_DEGREE + " INTEGER,"
                + COLUMN_MODIFY_TIME + " TEXT,"
                + COLUMN_IN_SAMPLE_SIZE + " INTEGER,"
                + COLUMN_FEATURE_3K + " TEXT"
                + ")";
        return sql;
    }
}
