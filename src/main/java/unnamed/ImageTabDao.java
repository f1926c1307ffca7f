/*
 * Stores processed image ids in the tab_image table, giving each new row an _id one past the last
 * row that queryLast reads. Both batch inserts share that numbering: insertImageIds writes through
 * BaseDao's insertAll, and insertImageIdsInTransaction uses a caller's database in one
 * transaction. queryImageIds returns only the stored ids, and the delete methods remove rows by
 * img_id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorviria.scan.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageTabDao extends BaseDao {
    public static final String TABLE_NAME = "tab_image";
    public static final String ID_COLUMN = "_id";
    public static final String IMG_ID_COLUMN = "img_id";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateSql() {
        // _id is the integer primary key set by the insert methods; img_id holds the image id and
        // has no unique constraint.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID_COLUMN + " INTEGER PRIMARY KEY,"
                + IMG_ID_COLUMN + " INTEGER"
                + ")";
    }

    @Override
    protected ImageNode parseRow(Cursor cursor) {
        return readRow(cursor);
    }

    /**
     * Example: a last row with _id 9 gives the new row _id 10, and an empty table gives 0.
     */
    public void insertImageId(int imageId) {
        ImageNode list = new ImageNode();
        list.setImageId(imageId);
        ImageNode node = queryLast();
        if (node != null) {
            list.setRowId(node.getRowId() + 1);
        } else {
            list.setRowId(0);
        }
        this.insert(list);
    }

    /**
     * Numbers the batch from the last row: with last _id 9, ids [4, 7] get _id 10 and 11, and an
     * empty table starts at 0.
     */
    public void insertImageIds(List<Integer> imageIds) {
        if (imageIds == null || imageIds.isEmpty()) {
            return;
        }
        int rowId = -1;
        ImageNode node = queryLast();
        if (node != null) {
            rowId = node.getRowId();
        }
        List<ImageNode> lists = new ArrayList<>(imageIds.size());
        for (Integer imageId : imageIds) {
            ImageNode innerNode = new ImageNode();
            innerNode.setImageId(imageId);
            innerNode.setRowId(++rowId);
            lists.add(innerNode);
        }
        insertAll(lists);
    }

    /**
     * Uses the same numbering as insertImageIds, but writes through the caller's database in one
     * transaction. An exception inside the loop leaves the transaction unmarked, so endTransaction
     * rolls back the whole batch and the exception is passed on to the caller.
     */
    public void insertImageIdsInTransaction(List<Integer> imageIds, SQLiteDatabase database) {
        if (imageIds == null || imageIds.isEmpty()) {
            return;
        }
        if (database == null) {
            return;
        }
        int rowId = -1;
        // The last row is read before the transaction begins, through the manager's own database.
        ImageNode last = queryLast();
        Log.e("lclc_", "inserts: " + last);
        if (last != null) {
            rowId = last.getRowId();
        }
        database.beginTransaction();
        try {
            for (Integer imageId : imageIds) {
                ImageNode innerNode = new ImageNode();
                innerNode.setImageId(imageId);
                innerNode.setRowId(++rowId);
                ContentValues values = innerNode.toContentValues();
                database.insert(getTableName(), null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("lclc_", "inserts failed", e);
            // Only unchecked exceptions can reach this catch, so the rethrow needs no throws
            // clause.
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads every row and returns the last one, or null when the table is empty or getDatabase
     * returns null; the manager's database is closed afterward.
     */
    public ImageNode queryLast() {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        ImageNode node = null;
        Cursor cursor = db.rawQuery("select * from " + getTableName(), null);
        if (cursor.moveToLast()) {
            node = readRow(cursor);
        }
        StreamUtils.closeQuietly(cursor);
        ClusterDataManager.getInstance().closeDatabase();
        return node;
    }

    public List<ImageNode> queryAll() {
        return queryAll(getTableName(), null, null, null,
                null, null, null);
    }

    /**
     * Selects only img_id, so readRow sets no row id; returns an empty list when nothing is
     * stored.
     */
    public List<Integer> queryImageIds() {
        List<ImageNode> nodes = queryAll(getTableName(), new String[]{IMG_ID_COLUMN}, null, null,
                null, null, null);
        if (nodes == null || nodes.isEmpty()) {
            return new ArrayList<>();
        }
        List<Integer> imageIds = new ArrayList<>();
        for (ImageNode node : nodes) {
            imageIds.add(node.getImageId());
        }
        return imageIds;
    }

    public void deleteByImageId(int imgId) {
        deleteWhere(getTableName(), IMG_ID_COLUMN + " =? ", new String[]{String.valueOf(imgId)});
    }

    /**
     * Builds one IN clause from the ids, so [4, 9, 15] becomes (4,9,15), and deletes every
     * matching row in a transaction. The finally block ends the transaction and closes the
     * database even when execSQL fails.
     */
    public void deleteByImageIds(List<Integer> imageIds) {
        if (imageIds == null || imageIds.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            final int size = imageIds.size();
            for (int i = 0; i < size; i++) {
                builder.append(imageIds.get(i));
                if (i < size - 1) {
                    builder.append(",");
                }
            }
            builder.append(")");
            String sqlDeleteMany = "DELETE FROM " + getTableName() + " WHERE " + IMG_ID_COLUMN
                    + " IN " + builder.toString();
            db.execSQL(sqlDeleteMany);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
    }

    /**
     * Columns missing from the cursor are skipped, so partial projections still parse.
     */
    protected ImageNode readRow(Cursor cursor) {
        ImageNode node = new ImageNode();
        int idIndex = cursor.getColumnIndex(ID_COLUMN);
        if (idIndex >= 0) {
            node.setRowId(cursor.getInt(idIndex));
        }
        int imgIdIndex = cursor.getColumnIndex(IMG_ID_COLUMN);
        if (imgIdIndex >= 0) {
            node.setImageId(cursor.getInt(imgIdIndex));
        }
        return node;
    }

}
