/*
 * Stores face clusters in the tab_cluster table, one row per cluster id, and maps rows back to
 * ClusterNode. Face-id arrays are kept as text, written through StreamUtils.intArrayToString and
 * read back with parseIntArray in readCluster, and the posted flag is stored as 0 or 1. Most
 * lookups go through the BaseDao query and delete helpers with a bound cluster id. The latest-row
 * lookup and the two posted-flag updates open the database themselves and release it with
 * closeDatabase.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class ClusterDao extends BaseDao<ClusterNode> {


    public static final String TABLE_NAME = "tab_cluster";
    public static final String COLUMN_CLUSTER_ID = "cluster_id";
    public static final String COLUMN_INCLUDE_FACE_ID = "include_faceId";
    public static final String COLUMN_REPRESENT_FACES = "represent_faces";
    public static final String COLUMN_IS_POSTED = "is_posted";
    public static final String COLUMN_FACE_LENGTH = "face_length";

    /**
     * Delegates to readCluster so the inherited BaseDao queries yield ClusterNode objects.
     */
    @Override
    protected ClusterNode parseRow(Cursor cursor) {
        return readCluster(cursor);
    }

    /**
     * Runs an unordered select of all rows and takes whichever row the cursor returns last; gives
     * null when the table is empty or no database is available. Unlike the BaseDao helpers, it
     * runs outside a transaction.
     */
    public ClusterNode getLatestCluster() {

        SQLiteDatabase db =  ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        ClusterNode record = null;
        String sql = "select * from "+getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToLast()) {
            record = readCluster(cursor);
        }

        StreamUtils.closeCursor(cursor);

        ClusterDataManager.getInstance().closeDatabase();

        return record;

    }

    /**
     * Highest cluster id first, so ids 2, 5 and 9 come back as 9, 5, 2.
     */
    public List<ClusterNode> getClustersSortedDesc() {

        return  queryAll(getTableName(), null, null, null,
                null, null,  COLUMN_CLUSTER_ID+" DESC");
    }

    // Deletes the rows with this cluster id and returns how many were removed
    public int countByClusterId(int _clusterId) {
        // The id is bound as a parameter; the result comes from deleteWhere, which gives -1 when
        // there is no database.
        String where = COLUMN_CLUSTER_ID + "=?";
        return deleteWhere(getTableName(), where, new String[]{String.valueOf(_clusterId)});
    }


    /**
     * Flips every unposted row to 1 with a single UPDATE inside one transaction; rows already
     * posted are left as they are.
     */
    public void markAllPosted() {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            String sql = "UPDATE " + getTableName() + " SET " + COLUMN_IS_POSTED + " = '1' WHERE " + COLUMN_IS_POSTED + " = '0'";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
    }

    /**
     * Sets the posted flag on the row with this cluster id; the int is appended to the SQL text
     * rather than bound as an argument.
     */
    public void markPostedByClusterId(int _clusterId) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            String sql = "UPDATE " + getTableName() + " SET " + COLUMN_IS_POSTED + " = '1' WHERE " + COLUMN_CLUSTER_ID + " = "+String.valueOf(_clusterId);
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }

    }

    /**
     * Gives null when no row has this id, since queryOne returns only the first match.
     */
    public ClusterNode findByClusterId(int _clusterId) {
        String where = COLUMN_CLUSTER_ID + "=?";
        return queryOne(getTableName(), null, where, new String[]{String.valueOf(_clusterId)},
                null, null, null);
    }

    /**
     * Looks ids up one at a time, and each lookup opens and releases the database. Ids with no row
     * are skipped, so the list may be shorter than the input. Null or empty input returns null
     * rather than an empty list.
     */
    public List<ClusterNode> findByClusterIds(List<Integer> _clusterIds) {
        if(_clusterIds == null || _clusterIds.isEmpty()) {
            return null;
        }
        List<ClusterNode> list = new ArrayList<>();
        for (Integer id : _clusterIds) {
            ClusterNode one = findByClusterId(id);
            if(one != null) {
                list.add(one);
            }
        }
        return list;
    }

    /**
     * Selects rows whose is_posted equals 0, bound as the string "0".
     */
    public List<ClusterNode> getUnpostedClusters() {

        String where = ClusterDao.COLUMN_IS_POSTED + "=?";
        return queryAll(getTableName(), null, where, new String[]{"0"}, null, null, null);
    }

    public List<ClusterNode> getAllClusters() {
        if (MAppContext.DEBUG) {
            Log.e("TAG", "clusterDao...queryAll..before");
        }
        List<ClusterNode> clusters = queryAll(getTableName(), null, null, null, null, null, null);
        if (MAppContext.DEBUG) {
            Log.e("TAG", "clusterDao...queryAll..after");
        }
        return clusters;
    }

    /**
     * getColumnIndex gives -1 for a column not in the projection, so that field keeps its default.
     * is_posted maps to true only for the value 1, and face_length is passed to setFaceLength.
     */
    protected ClusterNode readCluster(Cursor cursor) {
        ClusterNode record = new ClusterNode();
        int index = cursor.getColumnIndex(ClusterDao.COLUMN_CLUSTER_ID);
        if (index >= 0) {
            record.setClusterId(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(ClusterDao.COLUMN_INCLUDE_FACE_ID);
        if (index >= 0) {
            record.setIncludeFaceId(StreamUtils.parseIntArray(cursor
                    .getString(index)));
        }
        index = cursor.getColumnIndex(ClusterDao.COLUMN_REPRESENT_FACES);
        if (index >= 0) {
            record.setRepresentFaces(StreamUtils.parseIntArray(cursor
                    .getString(index)));
        }
        index = cursor.getColumnIndex(ClusterDao.COLUMN_IS_POSTED);
        if (index >= 0) {
            record.setPosted(cursor.getInt(index) == 1);
        }
        index = cursor.getColumnIndex(ClusterDao.COLUMN_FACE_LENGTH);
        if (index >= 0) {
            record.setFaceLength(cursor.getInt(index));
        }

        return record;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * cluster_id is the INTEGER PRIMARY KEY, so replace overwrites a stored cluster with the same
     * id.
     */
    @Override
    public String getCreateSql() {

        String sql = createTablePrefix
                + TABLE_NAME
                + "("
                + COLUMN_CLUSTER_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_INCLUDE_FACE_ID + " TEXT,"
                + COLUMN_REPRESENT_FACES + " TEXT,"
                + COLUMN_IS_POSTED + " INTEGER,"
                + COLUMN_FACE_LENGTH + " INTEGER"
                + ")";
        return sql;
    }
}
