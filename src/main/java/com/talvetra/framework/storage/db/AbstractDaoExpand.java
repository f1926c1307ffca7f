/*
 * Runs greenDAO UPDATE statements obtained from MomoTableStatements, binding new column values and
 * then WHERE values by position, and executing each statement once. The two public methods differ
 * only in whether tabDB also builds an IN clause over one column. Each fetches a statement, then
 * binds and executes it under the statement's monitor: directly when the calling thread already
 * holds the database lock, otherwise inside a new transaction. Two private overloads do the
 * binding, one against Android's raw SQLiteStatement and one against greenDAO's DatabaseStatement
 * wrapper.
 */
package com.talvetra.framework.storage.db;

import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Holds only static helpers and keeps no state of its own, so all shared state lives in the
 * statements handed out by tabDB.
 */
public class AbstractDaoExpand {

    /**
     * 不带in条件，多个字段批量更新
     */
    public static void update(Database db, MomoTableStatements tabDB, boolean isStandardSQLite,
                              Property[] properties, Object[] newColumnValues, Property[] whereProperties, Object[] propertyValues) {

        // The binding helpers assume this statement's placeholders list the SET columns first, in
        // the order of newColumnValues, followed by the WHERE values in the order of
        // propertyValues.
        DatabaseStatement stmt = tabDB.getUpdateStatement(properties, whereProperties);
        // If this thread already holds the lock, for example inside a caller's transaction, no new
        // transaction is opened. The synchronized block keeps binding and execute together, so
        // threads sharing this stmt object cannot interleave their bindings.
        if (db.isDbLockedByCurrentThread()) {
            synchronized (stmt) {
                // Selects the raw overload, which relies on getRawStatement returning an android
                // SQLiteStatement; otherwise the cast throws ClassCastException.
                if (isStandardSQLite) {
                    updateInsideSynchronized((SQLiteStatement) stmt.getRawStatement(),
                            newColumnValues,
                            propertyValues);
                } else {
                    updateInsideSynchronized(stmt, newColumnValues, propertyValues);
                }
            }
        } else {
            // On this path the wrapper overload is used whatever isStandardSQLite says.
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    updateInsideSynchronized(stmt, newColumnValues, propertyValues);
                }
                // Reached only if binding and execute did not throw, so endTransaction in the
                // finally block commits on success and rolls back otherwise.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 带in条件，多个字段批量更新
     */
    public static void updateIn(Database db, MomoTableStatements tabDB, boolean isStandardSQLite,
                              Property[] properties, Object[] newColumnValues, Property[] whereProperties, Object[] propertyValues,
                              Property inColumn, Object[] inValues) {

        // inValues go only to getUpdateStatement and are never bound below, so only
        // newColumnValues and propertyValues fill placeholders.
        DatabaseStatement stmt = tabDB.getUpdateStatement(properties, whereProperties, inColumn, inValues);
        if (db.isDbLockedByCurrentThread()) {
            synchronized (stmt) {
                if (isStandardSQLite) {
                    updateInsideSynchronized((SQLiteStatement) stmt.getRawStatement(),
                            newColumnValues,
                            propertyValues);
                } else {
                    updateInsideSynchronized(stmt, newColumnValues, propertyValues);
                }
            }
        } else {
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    updateInsideSynchronized(stmt, newColumnValues, propertyValues);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * SQLite parameter indexes are 1-based, so new values bind at i + 1 and WHERE values continue
     * at len + 1. For example, two new values and one WHERE value bind to indexes 1, 2 and 3.
     * Floats widen to double, Booleans become 1 or 0, and Dates become epoch milliseconds. A value
     * of any other type is skipped, leaving its index unbound. object must not be null, but param
     * may be.
     */
    private static void updateInsideSynchronized(SQLiteStatement stmt, Object[] object, Object[] param) {
        int len = object.length;
        for (int i = 0; i < len; i++) {
            if (object[i] == null) {
                stmt.bindNull(i + 1);
            } else if (object[i] instanceof Float) {
                stmt.bindDouble(i + 1, (float) object[i]);
            } else if (object[i] instanceof Double) {
                stmt.bindDouble(i + 1, (double) object[i]);
            } else if (object[i] instanceof String) {
                stmt.bindString(i + 1, (String) object[i]);
            } else if (object[i] instanceof Integer) {
                stmt.bindLong(i + 1, (int) object[i]);
            } else if (object[i] instanceof Long) {
                stmt.bindLong(i + 1, (long) object[i]);
            } else if (object[i] instanceof Boolean) {
                stmt.bindLong(i + 1, (boolean) object[i] ? 1 : 0);
            } else if (object[i] instanceof Date) {
                stmt.bindLong(i + 1, ((Date) object[i]).getTime());
            }
        }

        // A null param means no WHERE values are bound, and only the first len placeholders are
        // filled.
        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                if (param[i] == null) {
                    stmt.bindNull(i + 1 + len);
                } else if (param[i] instanceof String) {
                    stmt.bindString(i + 1 + len, (String) param[i]);
                } else if (param[i] instanceof Float) {
                    stmt.bindDouble(i + 1 + len, (float) param[i]);
                } else if (param[i] instanceof Double) {
                    stmt.bindDouble(i + 1 + len, (double) param[i]);
                } else if (param[i] instanceof Integer) {
                    stmt.bindLong(i + 1 + len, (int) param[i]);
                } else if (param[i] instanceof Long) {
                    stmt.bindLong(i + 1 + len, (long) param[i]);
                } else if (param[i] instanceof Boolean) {
                    stmt.bindLong(i + 1 + len, (boolean) param[i] ? 1 : 0);
                } else if (param[i] instanceof Date) {
                    stmt.bindLong(i + 1 + len, ((Date) param[i]).getTime());
                }
            }
        }
        // Runs the UPDATE once with everything bound above; the caller's lock or transaction
        // decides when it becomes durable.
        stmt.execute();
    }

    /**
     * Follows the same type mapping and index layout as the raw overload, but binds through
     * greenDAO's DatabaseStatement wrapper.
     */
    private static void updateInsideSynchronized(DatabaseStatement stmt, Object[] object, Object[] param) {
        int len = object.length;
        for (int i = 0; i < len; i++) {
            if (object[i] == null) {
                stmt.bindNull(i + 1);
            } else if (object[i] instanceof Float) {
                stmt.bindDouble(i + 1, (float) object[i]);
            } else if (object[i] instanceof Double) {
                stmt.bindDouble(i + 1, (double) object[i]);
            } else if (object[i] instanceof String) {
                stmt.bindString(i + 1, (String) object[i]);
            } else if (object[i] instanceof Integer) {
                stmt.bindLong(i + 1, (int) object[i]);
            } else if (object[i] instanceof Long) {
                stmt.bindLong(i + 1, (long) object[i]);
            } else if (object[i] instanceof Boolean) {
                stmt.bindLong(i + 1, (boolean) object[i] ? 1 : 0);
            } else if (object[i] instanceof Date) {
                stmt.bindLong(i + 1, ((Date) object[i]).getTime());
            }
        }

        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                if (param[i] == null) {
                    stmt.bindNull(i + 1 + len);
                } else if (param[i] instanceof String) {
                    stmt.bindString(i + 1 + len, (String) param[i]);
                } else if (param[i] instanceof Float) {
                    stmt.bindDouble(i + 1 + len, (float) param[i]);
                } else if (param[i] instanceof Double) {
                    stmt.bindDouble(i + 1 + len, (double) param[i]);
                } else if (param[i] instanceof Integer) {
                    stmt.bindLong(i + 1 + len, (int) param[i]);
                } else if (param[i] instanceof Long) {
                    stmt.bindLong(i + 1 + len, (long) param[i]);
                } else if (param[i] instanceof Boolean) {
                    stmt.bindLong(i + 1 + len, (boolean) param[i] ? 1 : 0);
                } else if (param[i] instanceof Date) {
                    stmt.bindLong(i + 1 + len, ((Date) param[i]).getTime());
                }
            }
        }
        // Executes through the wrapper, which is the only overload reached on the transaction path
        // of both public methods.
        stmt.execute();
    }

}
