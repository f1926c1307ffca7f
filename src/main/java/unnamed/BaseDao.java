/*
 * Generic SQLite access shared by the record tables: subclasses supply the table name, its CREATE
 * statement and a row parser, and inherit insert, replace, delete and query helpers. Each helper
 * fetches the database from the ClusterDataManager singleton, does its work inside a transaction
 * and, in a finally block, ends the transaction and then hands the database back through
 * closeDatabase. Writes turn each record into ContentValues through DbRecord.toContentValues, and
 * reads walk a Cursor and build records through parseRow. A transaction is committed only when
 * setTransactionSuccessful is reached, so an exception part way through leaves the table
 * unchanged.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is bounded by DbRecord so every record can be written through toContentValues.
 */
public abstract class BaseDao<T extends DbRecord> {

    /**
     * IF NOT EXISTS lets a getCreateSql statement be run on every open without failing when the
     * table already exists.
     */
    protected static final String createTablePrefix = "CREATE TABLE IF NOT EXISTS ";

    public abstract String getTableName();

    /**
     * Must return a complete CREATE statement; both subclasses build it from createTablePrefix.
     */
    public abstract String getCreateSql();

    /**
     * True means no exception escaped; the row id returned by db.insert is not examined. A null
     * record or a missing database gives false.
     */
    public boolean insert(T record) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db != null && record != null) {
            try {
                db.beginTransaction();
                ContentValues values = record.toContentValues();
                db.insert(getTableName(), null, values);
                db.setTransactionSuccessful();
                return true;
            } catch (Exception exception) {
                // Returning here still runs the finally block, which ends the transaction without
                // the success mark and so rolls the insert back.
                return false;
            } finally {
                db.endTransaction();
                // endTransaction must run before closeDatabase, because the transaction belongs to
                // the open database.
                ClusterDataManager.getInstance().closeDatabase();
            }

        }
        return false;
    }

    /**
     * All records go in one transaction: if any conversion or insert throws, none of them are kept
     * and false is returned. A null or empty list also gives false.
     */
    public boolean insertAll(List<T> records) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db != null && records != null && !records.isEmpty()) {
            try {
                db.beginTransaction();
                for (T record : records) {
                    ContentValues values = record.toContentValues();
                    db.insert(getTableName(), null, values);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception exception) {
                return false;
            } finally {
                db.endTransaction();
                ClusterDataManager.getInstance().closeDatabase();
            }

        }
        return false;
    }

    /**
     * Returns the row id from db.replace, or -1 when the record is null, no database is available
     * or an exception is thrown. With a primary key, an existing row with the same key is removed
     * and the new one inserted.
     */
    public long replace(T record) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db != null && record != null) {
            try {
                db.beginTransaction();
                ContentValues values = record.toContentValues();
                long result = db.replace(getTableName(), null, values);
                db.setTransactionSuccessful();
                return result;
            } catch (Exception exception) {
                return -1;
            } finally {
                db.endTransaction();
                ClusterDataManager.getInstance().closeDatabase();
            }

        }
        return -1;
    }

    /**
     * Same all-or-nothing rule as insertAll, but using replace so rows with existing keys are
     * overwritten.
     */
    public boolean replaceAll(List<T> records) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db != null && records != null && !records.isEmpty()) {
            try {
                db.beginTransaction();
                for (T record : records) {
                    ContentValues values = record.toContentValues();
                    db.replace(getTableName(), null, values);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception exception) {
                return false;
            } finally {
                db.endTransaction();
                ClusterDataManager.getInstance().closeDatabase();
            }

        }
        return false;
    }

    /**
     * Returns the number of rows removed, or -1 without a database. Exceptions are not caught: the
     * finally block rolls back and releases the database, and the exception then reaches the
     * caller.
     */
    public int deleteWhere(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return -1;
        }
        int ret = -1;
        try {
            db.beginTransaction();
            ret = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * A null where clause makes delete remove every row; true is returned whenever a database was
     * obtained.
     */
    public boolean clearTable(String table) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            db.delete(table, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
        return true;
    }

    /**
     * Builds one record from the cursor's current row; queryAll skips rows for which this returns
     * null.
     */
    protected abstract T parseRow(Cursor cursor);

    /**
     * Returns only the first matching row, or null when nothing matches or no database is
     * available. The cursor is closed before the transaction ends.
     */
    public T queryOne(String table, String[] columns, String selection, String[] selectionArgs,
                      String groupBy, String having, String orderBy) {
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        T record = null;
        try {
            db.beginTransaction();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                record = parseRow(cursor);
            }
            db.setTransactionSuccessful();
        } finally {
            StreamUtils.closeCursor(cursor);
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
        return record;
    }

    /**
     * Returns every parsed row in cursor order. An empty list means nothing matched, while null
     * means no database was available.
     */
    public List<T> queryAll(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
        if (MAppContext.DEBUG) {
            Log.e("TAG", "queryAll..openDb...before..");
        }
        SQLiteDatabase db = ClusterDataManager.getInstance().getDatabase();
        if (MAppContext.DEBUG) {
            Log.e("TAG", "queryAll..openDb...after..");
        }
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        List<T> records = new ArrayList<T>();
        try {
            db.beginTransaction();
            if (MAppContext.DEBUG) {
                Log.e("TAG", "queryAll..query...before..");
            }
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy);
            if (MAppContext.DEBUG) {
                Log.e("TAG", "queryAll..query...after..");
            }
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    T record = parseRow(cursor);
                    if (record != null) {
                        records.add(record);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            StreamUtils.closeCursor(cursor);
            db.endTransaction();
            ClusterDataManager.getInstance().closeDatabase();
        }
        return records;
    }


}
