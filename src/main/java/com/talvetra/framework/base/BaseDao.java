/*
 * Wraps an Android SQLiteDatabase and one table name in generic helpers that build SQL text and
 * turn cursor rows into entities of type T. Read methods compose a select statement, run it
 * through query, walk the cursor and hand each row to the subclass's assemble. Write methods
 * compose insert, update or delete text and go through executeSQL, which first converts Date,
 * Boolean and array arguments into storable values. Most public methods call dbNotValid first and
 * return an empty list, null, false or 0 when the database is null or closed, instead of querying.
 * The db handle, tableName and primary-key column name are shared by every method.
 */
package com.talvetra.framework.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.talvetra.wwutil.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础的dao
 * 提供对数据库操作的封装
 *
 */
public abstract class BaseDao<T, PK extends Serializable> {

    /**
     * Shared handle for all statements; it may be null, which dbNotValid treats the same as a
     * closed database.
     */
    protected SQLiteDatabase db = null;

    /**
     * Table name that every generated statement is concatenated with; it is fixed at construction.
     */
    protected final String tableName;

    /**
     * Column used by get(PK), delete(PK), updateField(..., PK) and checkExsit(PK); it stays "_id"
     * unless the three-argument constructor replaces it.
     */
    private String pk = "_id";

    /**
     * Stores the handle as given, with no open or null check; validity is tested again on each
     * call, so a dao can outlive a closed database.
     */
    public BaseDao(SQLiteDatabase database, String name) {
        tableName = name;
        db = database;
    }

    /**
     * Delegates to the two-argument constructor and then overrides the default key column.
     */
    public BaseDao(SQLiteDatabase database, String name, String pk) {
        this(database, name);
        this.pk = pk;
    }

    /**
     * Dates are stored as epoch milliseconds, and a null date becomes 0 so that toDate reads it
     * back as null.
     */
    public static long toDbTime(Date dt) {
        return dt == null ? 0 : dt.getTime();
    }

    /**
     * Any value of 0 or below maps to null, so 0 written by toDbTime for a null date reads back as
     * null.
     */
    public static Date toDate(long datetime) {
        return datetime <= 0 ? null : new Date(datetime);
    }

    /**
     * A column name absent from the cursor gives -1 rather than an exception, so -1 means either
     * "no such column" or a stored -1.
     */
    public static int getInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getInt(index) : -1;
    }

    /**
     * Same missing-column rule as getInt: absent columns give -1.
     */
    public static long getLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getLong(index) : -1;
    }

    /**
     * Absent columns give null, which callers cannot tell apart from a stored SQL NULL.
     */
    public static String getString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getString(index) : null;
    }

    /**
     * Reads the long through getLong, so a missing column (-1) and a stored 0 both become null via
     * toDate.
     */
    public static Date getDate(Cursor cursor, String columnName) {
        return toDate(getLong(cursor, columnName));
    }

    /**
     * Booleans are stored as 1 or 0 (see executeSQL); only exactly 1 reads as true, and a missing
     * column gives -1 and so false.
     */
    public static boolean getBoolean(Cursor cursor, String columnName) {
        return getInt(cursor, columnName) == 1;
    }

    /**
     * Missing columns give -1, matching the other numeric getters.
     */
    public static float getFloat(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getFloat(index) : -1;
    }

    /**
     * Null or empty text gives null rather than an empty array; other text is handed with a comma
     * separator to StringUtils.str2Arr, the counterpart of the join done in executeSQL for arrays.
     */
    public static String[] getStringArray(Cursor cursor, String columnName) {
        String str = getString(cursor, columnName);
        return (str != null && str.length() > 0) ? StringUtils.str2Arr(str, ",") : null;
    }

    /**
     * Exposes the raw handle so callers can run statements this class has no helper for.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Subclasses build a fresh T from the cursor's current row; every list, get, find, max and min
     * method calls this once per row it returns.
     */
    protected abstract T assemble(Cursor cursor);

    /**
     * Fills an existing T from the current row; used only by get(T, PK) so the caller can reuse
     * its own instance.
     */
    protected abstract void assemble(T t, Cursor cursor);

    /**
     * Write path with bind arguments: returns quietly if the database is null or closed, then
     * throws if it is read-only, converts arguments and runs the statement.
     */
    public void executeSQL(String sql, Object[] params) {
        if (dbNotValid())
            return;
        // Runs after dbNotValid, so in practice this adds the read-only check, which throws a
        // RuntimeException wrapping an SQLiteException.
        checkProcessable();
        // The loop rewrites entries of the caller's own array in place, so the array holds
        // converted values after the call.
        if (null != params) {// 处理存储数据
            for (int i = 0; i < params.length; i++) {
                Object obj = params[i];
                // A Date becomes its epoch milliseconds, a Boolean becomes 1 or 0, and an Object[]
                // is joined with commas, e.g. true becomes 1; all other values, null included,
                // pass through unchanged.
                if (obj != null && obj instanceof Date)
                    params[i] = toDbTime((Date) obj);
                else if (obj != null && obj instanceof Boolean)
                    params[i] = ((Boolean) obj).booleanValue() ? 1 : 0;
                else if (obj != null && obj instanceof Object[])
                    params[i] = StringUtils.join((Object[]) obj, ",");
            }
        }
        // execSQL returns nothing, so callers get no row count for updates or deletes.
        db.execSQL(sql, params);
    }

    /**
     * Variant for statements without placeholders, such as deleteAll and drop; the same validity
     * and read-only checks apply.
     */
    public void executeSQL(String sql) {
        if (dbNotValid())
            return;
        // Throws on a read-only database instead of returning quietly.
        checkProcessable();
        db.execSQL(sql);
    }

    /**
     * 执行查询并返回游标
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor query(String sql, String[] selectionArgs) {
        // Returns null rather than a cursor when the database is unusable; the callers shown test
        // dbNotValid before calling, so they never dereference that null.
        if (dbNotValid())
            return null;
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Returns the first row only, assembled into T, or null when no row matches or the database is
     * unusable.
     */
    public T findUnique(String sql, String[] selectionArgs) {
        if (dbNotValid())
            return null;
        // The caller's SQL should be written to return at most one meaningful row, since any
        // further rows are ignored.
        Cursor cursor = query(sql, selectionArgs);
        T result = null;
        // moveToFirst is false on an empty result, leaving result null.
        if (cursor.moveToFirst()) {
            result = assemble(cursor);
        }
        // Closed on both paths before returning, so the caller never receives an open cursor.
        cursor.close();
        return result;
    }

    /**
     * 数据库不可用时返回空列表,不查询数据库
     *
     * @return
     */
    public List<T> list(String sql, String[] selectionArgs) {
        // Created before the validity check so an unusable database still yields an empty,
        // non-null list.
        List<T> lists = new ArrayList<T>();
        // Callers can rely on a non-null list from this overload.
        if (dbNotValid())
            return lists;
        Cursor cursor = query(sql, selectionArgs);
        // moveToNext starts before the first row, so every row, including the first, is assembled
        // in order.
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;

    }

    /**
     * @param fields              表中字段(可以为组合字段)
     * @param values
     * @param orderBy             排序字段
     * @param isAsc
     * @return
     */

    public List<T> list(String[] fields, String[] values, String orderBy,
            final boolean isAsc) {
        // All equality conditions are joined with "and" and bound from values in the same order,
        // so values must match fields one to one.
        List<T> lists = new ArrayList<T>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        // Example: table "t", fields {x, y}, orderBy "name", isAsc true gives "select * from t
        // where x=? and y=?  order by name asc".
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        // With an empty fields array no where clause is written and the whole table is listed.
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        // Unlike the paged overloads, the order clause is always written, so orderBy must not be
        // null here.
        sb.append(" order by ").append(orderBy);
        if (!isAsc) {
            sb.append(" desc");
        } else {
            sb.append(" asc");
        }
        // values are bound positionally to the "?" marks written above.
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }

    /**
     * @param fields              表中字段(可以为组合字段)
     * @param values
     * @param orderBy             排序字段
     * @param isAsc
     * @param pageStartIndex      分页开始位置
     * @param pageSize            分页大小
     * @return
     */

    public List<T> list(String[] fields, String[] values, String orderBy,
            final boolean isAsc, int pageStartIndex, int pageSize) {
        // Same where clause as the unpaged overload, plus an optional order clause and a limit.
        List<T> lists = new ArrayList<T>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        // A null orderBy omits ordering entirely, leaving the row order to SQLite.
        if (orderBy != null) {
            sb.append(" order by ").append(orderBy);
            if (isAsc) {
                sb.append(" asc");
            } else {
                sb.append(" desc");
            }
        }

        // Uses SQLite's "limit offset,count" form; e.g. page 3 with 20 rows per page needs
        // pageStartIndex 40, giving "limit 40,20".
        sb.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }    

    /**
     * 分页查询
     * @param fields 查询参数字段
     * @param operator 字段比较基本操作符
     * @param values values上参数值
     * @param orderBy 排序字段
     * @param isAsc 排序方向
     * @param pageStartIndex 分页查询开启位置
     * @param pageSize 分页大小
     * @return
     */
    public List<T> list(String[] fields, String[] operator, String[] values, String orderBy,
                         final boolean isAsc, int pageStartIndex, int pageSize) {
        // Each condition is written as field, operator and value with no bind markers, so values
        // must already be valid SQL literals.
        List<T> lists = new ArrayList<T>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                // Example: field "age", operator ">=", value "18" gives "age >= 18 "; a text value
                // needs its own quotes, such as "'a'".
                sb.append(fields[i]).append(" ").append(operator[i]).append(" ").append(values[i]).append(" ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        if (orderBy != null) {
            sb.append(" order by ").append(orderBy);
            if (isAsc) {
                sb.append(" asc");
            } else {
                sb.append(" desc");
            }
        }

        sb.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        // An empty argument array is passed because every value is already in the SQL text.
        Cursor cursor = query(sb.toString(), new String[]{});
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }

    /**
     * Lists rows whose field is NULL or differs from value, with optional ordering and a limit.
     */
    public List<T> listNot(String field, String value, String orderBy,
        final boolean isAsc, int pageStartIndex, int pageSize) {
        List<T> lists = new ArrayList<T>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        sb.append("where ");
        // The where text is "f IS NULL OR f!=?", with no parentheses around the two conditions.
        sb.append(field).append(" IS NULL OR ").append(field).append("!=?");

        if (orderBy != null) {
            sb.append(" order by ").append(orderBy);
            if (isAsc) {
                sb.append(" asc");
            } else {
                sb.append(" desc");
            }
        }

        sb.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        // String.valueOf turns a null value into the text "null", which is what gets compared.
        Cursor cursor = query(sb.toString(), new String[]{ String.valueOf(value) });
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }

    /**
     * 
     * @param fileds
     * @param where
     * @param values
     * @param pageStartIndex
     *            分页开始位置
     * @param pageSize
     *            分页大小
     * @return
     */
    public List<String> listField(String fileds, String[] where, String[] values, String orderBy,
            final boolean isAsc, int pageStartIndex, int pageSize) {
        // Returns one column as strings; fileds is both the select list and the column name looked
        // up on each row.
        List<String> lists = new ArrayList<String>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        // fileds goes into the select list unchanged, so it can only be a single plain column here
        // for the lookup below to find it.
        sb.append("select ").append(fileds).append(" from ").append(tableName).append(" ");
        int len = where.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(where[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        if (orderBy != null) {
            sb.append(" order by ").append(orderBy);
            if (isAsc) {
                sb.append(" asc");
            } else {
                sb.append(" desc");
            }
        }

        sb.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            // getString finds the column by the exact fileds text; if no cursor column has that
            // name, null is added for every row.
            lists.add(getString(cursor, fileds));
        }
        cursor.close();
        return lists;
    }

    /**
     * Like listField but reads column 0 by position, so fileds may be an expression or list, and
     * only the first selected column is returned.
     */
    public List<String> list(String fileds, String[] whereSection, String[] values, String orderBy,
            final boolean isAsc, int pageStartIndex, int pageSize) {
        List<String> lists = new ArrayList<String>();
        if (dbNotValid())
            return lists;
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(fileds).append(" from ").append(tableName).append(" ");
        int len = whereSection.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(whereSection[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        sb.append(" order by ").append(orderBy);
        if (isAsc) {
            sb.append(" asc");
        } else {
            sb.append(" desc");
        }

        sb.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            // Reading by position works whatever the column is named or aliased.
            lists.add(cursor.getString(0));
        }
        cursor.close();
        return lists;
    }

    /**
     * Passes null for otherWhere, so only the equality conditions filter.
     */
    public String[] arrayFiled(String filed, String[] where, String[] values, String orderby, boolean isAsc) {
        return arrayFiled(filed, where, values, null, orderby, isAsc);
    }

    /**
     * Returns the first selected column of every matching row as an array, with equality
     * conditions plus an optional raw SQL fragment.
     */
    public String[] arrayFiled(String filed, String[] where, String[] values, String otherWhere, String orderby,
            boolean isAsc) {
        if (dbNotValid())
            return new String[0];
        // Example: filed "code", where {type}, otherWhere "price>10", orderby "code" gives "select
        // code from t where type=?  AND (price>10) order by code asc".
        StringBuilder sb = new StringBuilder("select " + filed + " from " + tableName + " ");
        int len = where.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(where[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
            // otherWhere is joined with AND inside parentheses, so its own OR terms cannot escape
            // the equality conditions.
            if (otherWhere != null) {
                sb.append(" AND (").append(otherWhere).append(")");
            }
        } else if (otherWhere != null) {
            // With no equality fields the fragment becomes the entire where clause, without
            // parentheses.
            sb.append("where ").append(otherWhere);
        }

        sb.append(" order by ").append(orderby);
        if (isAsc) {
            sb.append(" asc");
        } else {
            sb.append(" desc");
        }
        List<String> result = new ArrayList<String>();
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        // Sized from the list so toArray fills it directly; an empty result gives a zero-length
        // array, never null.
        String[] stockCodes = new String[result.size()];
        return result.toArray(stockCodes);
    }

    /**
     * Same as the filtered overload without ordering, so rows come back in whatever order SQLite
     * returns them.
     */
    public String[] arrayFiled(String filed, String[] where, String[] values) {
        if (dbNotValid())
            return new String[0];
        StringBuilder sb = new StringBuilder("select ").append(filed).append(" from ").append(tableName).append(" ");
        int len = where.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(where[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        List<String> result = new ArrayList<String>();
        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        String[] stockCodes = new String[result.size()];
        return result.toArray(stockCodes);
    }

    /**
     * Operator form: values are written into the SQL text as literals, and only column 0 of each
     * row is collected.
     */
    public String[] arrayFiled(String filed, String[] fields, String[] operator, String[] values) {
        if (dbNotValid())
            return new String[0];
        StringBuilder sb = new StringBuilder("select ").append(filed).append(" from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                // Example: {"price"}, {">"}, {"10"} gives "price > 10 ".
                sb.append(fields[i]).append(" ").append(operator[i]).append(" ").append(values[i]).append(" ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        List<String> result = new ArrayList<String>();
        // Nothing is bound, since every value is in the SQL text.
        Cursor cursor = query(sb.toString(), new String[]{});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        String[] stockCodes = new String[result.size()];
        return result.toArray(stockCodes);
    }

    /**
     * Collects one column for rows whose notField is NULL or differs from value; there is no
     * validity check here, so the database must be open.
     */
    public String[] arrayNotFiled(String filed, String notField, String value) {
        List<String> result = new ArrayList<String>();
        // The OR is written without parentheses, the same shape as in listNot.
        Cursor cursor = query("select " + filed + " from " + tableName + " where " + notField + " IS NULL OR "
                + notField + "!=?", new String[] { String.valueOf(value) });
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        String[] stockCodes = new String[result.size()];
        return result.toArray(stockCodes);
    }

    /**
     * 数据库不可用时返回空列表,不查询数据库
     * 
     * @param fields
     * @param values
     * @return
     */
    public List<T> list(String[] fields, String[] values) {
        // Plain equality lookup with no order and no limit; an empty fields array lists the whole
        // table.
        List<T> tagerList = new ArrayList<T>();
        if (dbNotValid())
            return tagerList;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        Cursor cursor = query(sb.toString(), values);
        while (cursor.moveToNext()) {
            tagerList.add(assemble(cursor));
        }
        cursor.close();
        return tagerList;
    }

    /**
     * 多参数查询
     * 
     * @param fields
     * @param values
     * @param fuzzy
     *            true 用like查询
     * @param and
     *            true 用and间隔
     * @return
     */
    public List<T> query(String[] fields, String[] values, boolean fuzzy, boolean and) {
        // Builds "field like ?" or "field=?" terms joined by "and" or "or", and binds values it
        // builds itself.
        List<T> tagerList = new ArrayList<T>();
        if (dbNotValid())
            return tagerList;
        // Despite its name, this variable holds the comparison operator, not a class name.
        String className = fuzzy ? " like " : "=";
        String splitExp = and ? " and " : " or ";
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        // Arguments are copied into a new array, so the caller's values are not modified, unlike
        // the arrays passed to executeSQL.
        String[] args = new String[len];
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append(className).append("?");
                // Fuzzy mode wraps each value in % on both sides, e.g. "ab" becomes "%ab%" for a
                // substring match; exact mode passes String.valueOf, so null becomes "null".
                args[i] = fuzzy ? "%" + values[i] + "%" : String.valueOf(values[i]);
                if (i + 1 < len) {
                    sb.append(splitExp);
                }
            }
        }

        Cursor cursor = query(sb.toString(), args);
        while (cursor.moveToNext()) {
            tagerList.add(assemble(cursor));
        }
        cursor.close();
        return tagerList;
    }

    /**
     * 找出数据库中某个字段表中最小值
     * 
     * @return
     */
    public String minField(String field) {
        // Returns the smallest value of one column as text, or null when the database is unusable
        // or no row is produced.
        if (dbNotValid())
            return null;
        // An aggregate without group by yields one row even on an empty table, where the value is
        // SQL NULL.
        String sql = "select min(" + field + ") from " + tableName;
        Cursor cursor = query(sql, new String[] {});
        String minField = null;
        if (cursor.moveToNext()) {
            minField = cursor.getString(0);
        }
        cursor.close();
        return minField;
    }

    /**
     * Delegates with empty condition arrays, so the maximum is taken across the whole table.
     */
    public T max(String field) {
        return max(field, new String[] {}, new String[] {});
    }

    /**
     * 找出数据库中某个字段表中最大值
     * 
     * @param maxField
     *            需要找最大值的字段
     * @return
     */
    public T max(String maxField, String[] where, String[] values) {
        // Returns the first row whose maxField equals the column's maximum over the rows matching
        // the conditions.
        if (dbNotValid())
            return null;
        StringBuilder sb = new StringBuilder();
        // Example: maxField "ver", where {type} gives "select * from t where ver=(select max(ver)
        // from t where type=? )".
        sb.append("select * from ").append(tableName).append(" where ").append(maxField).append("=")
                .append("(select max(").append(maxField).append(") from ").append(tableName).append(" ");
        int len = where.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(where[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        sb.append(")");
        Cursor cursor = query(sb.toString(), values);
        // The finally block closes the cursor on every path, including when assemble throws.
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                // The cursor is closed here and again in finally; the early close does not change
                // the returned value.
                cursor.close();
                return t;
            }
        } finally {
            // Every path through the try block, returning or throwing, passes through this close.
            cursor.close();
        }
        return null;
    }

    /**
     * Operator form of max: the subquery's conditions are written as literals, and nothing is
     * bound.
     */
    public T max(String maxField, String[] fields, String[] operators, String[] values)
    {
        if (dbNotValid())
            return null;

        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" where ").append(maxField).append("=")
                .append("(select max(").append(maxField).append(") from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                // Example: {"ver"}, {"<"}, {"5"} makes the subquery "select max(ver) from t where
                // ver < 5 ".
                sb.append(fields[i]).append(" ").append(operators[i]).append(" ").append(values[i]).append(" ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        sb.append(")");
        Cursor cursor = query(sb.toString(), new String[]{});
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 根据某一字段in的方式查询取出这一字段的最大值
     * 
     * @param maxField
     *            最大值字段
     * @param inField
     *            in查询字段
     * @param values
     *            in查询字段的值
     * @return
     */
    public T maxIn(String maxField, String inField, String[] values) {
        // Takes the maximum of maxField among rows whose inField is one of values, then returns
        // the first row that holds it.
        if (dbNotValid()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" where ").append(maxField).append("=")
                .append("(select max(").append(maxField).append(") from ").append(tableName).append(" ");
        // One "?" per value; an empty values array gives "in ()".
        sb.append("where ").append(inField).append(" in (").append(placeholders(values.length));
        sb.append("))");
        // Each value is bound in order through String.valueOf.
        Cursor cursor = query(sb.toString(), toStringArgs(values));
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * 根据某一字段in的方式查询取出这一字段的最大值
     * 
     * @param maxField
     *            最大值字段
     * @param filed
     *            相等条件字段
     * @param filedValue
     *            相等条件字段的值
     * @param inField
     *            in查询字段
     * @param values
     *            in查询字段的值
     * @return
     */
    public T maxIn(String maxField, String filed, String filedValue, String inField, String[] values) {
        // Adds an equality filter on filed before the in list inside the subquery.
        if (dbNotValid()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" where ").append(maxField).append("=")
                .append("(select max(").append(maxField).append(") from ").append(tableName).append(" ");
        // The equality marker comes first, so its argument must lead the argument array.
        sb.append("where ").append(filed).append("=? and ");
        sb.append(inField).append(" in (").append(placeholders(values.length));
        sb.append("))");
        // Binding order: filedValue, then every in value, e.g. ("a", {"1","2"}) binds "a","1","2".
        Cursor cursor = query(sb.toString(),
                concatArgs(new String[] { String.valueOf(filedValue) }, toStringArgs(values)));
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * 根据某一字段in的方式查询取出这一字段的最大值
     * 
     * @param maxField
     *            最大值字段
     * @param fields
     *            查询条件字段
     * @param values
     *            查询条件
     * @param inField
     *            in查询字段
     * @param inValules
     *            in查询字段的值
     * @return
     */
    public T maxIn(String maxField, String[] fields, String[] values, String inField, String[] inValules) {
        // Combines several equality filters with an in list inside the max subquery.
        if (dbNotValid()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" where ").append(maxField).append("=")
                .append("(select max(").append(maxField).append(") from ").append(tableName).append(" ");
        int len = fields.length;
        // Equality arguments come first and in values after, matching the order of markers in the
        // SQL.
        String[] whereArgs = new String[len];
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                // Every equality ends with "and ", so the in clause that follows completes the
                // last "and".
                sb.append(fields[i]).append(" = ? ").append("and ");
                whereArgs[i] = String.valueOf(values[i]);
            }
        }
        // Example: fields {type}, in field id with 2 values gives "where type = ? and id in
        // (?,?))".
        sb.append(inField).append(" in (").append(placeholders(inValules.length));
        sb.append("))");
        // The String[] form of concatArgs is chosen here because both arrays are String[].
        Cursor cursor = query(sb.toString(), concatArgs(whereArgs, toStringArgs(inValules)));
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * not equal
     * 
     * @param maxFiled
     * @param notField
     * @param notValue
     * @return
     */
    public T maxNot(String maxFiled, String notField, String notValue) {
        // Maximum over rows where notField differs from notValue; rows with NULL in notField fail
        // "!=" in SQL and are left out of the maximum.
        if (dbNotValid())
            return null;
        // Only notValue is bound; maxFiled and notField are written into the text as column names.
        Cursor cursor = query("select * from " + tableName + " where " + maxFiled + "=(select max(" + maxFiled + ") from "
                + tableName + " where " + notField + "!=? )", new String[] { notValue });
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Adds an equality filter to the not-equal filter; notValue binds first and whereFieldValue
     * second, matching the marker order.
     */
    public T maxNot(String maxFiled, String notField, String notValue, String whereField, String whereFieldValue) {
        if (dbNotValid())
            return null;
        // Both conditions are joined by "and" inside the subquery.
        Cursor cursor = query("select * from " + tableName + " where " + maxFiled + "=(select max(" + maxFiled + ") from "
                + tableName + " where " + notField + "!=? and " + whereField + "=? )", new String[] { notValue,
                whereFieldValue });
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Delegates with empty conditions, so the minimum is taken across the whole table.
     */
    public T min(String minField) {
        return min(minField, new String[] {}, new String[] {});

    }

    /**
     * 找出数据库中某个字段表中最小值
     * 
     * @param minField
     *            需要找最小值的字段
     * @return
     */
    public T min(String minField, String[] fields, String[] values) {
        // Mirror of max using min; returns the first row holding the smallest minField among rows
        // matching the conditions.
        if (dbNotValid())
            return null;
        StringBuilder sb = new StringBuilder();
        // Example: minField "ver" gives "select * from t where ver=(select min(ver) from t ".
        sb.append("select * from " + tableName + " where " + minField + "=(select min(" + minField + ") from "
                + tableName + " ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }

        sb.append(")");
        Cursor cursor = query(sb.toString(), values);
        try {
            if (cursor.moveToFirst()) {
                T t = assemble(cursor);
                cursor.close();
                return t;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 根据某一字段最大值查询另一个字段
     * 
     * @param selectedField
     *            可以多个字段
     * @param maxField
     * @return
     */
    public String maxField(String selectedField, String maxField, String[] where, String[] values) {
        // Returns column 0 of the first row where maxField equals its maximum, or null when no row
        // matches.
        if (dbNotValid()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("select ").append(selectedField).append(" from ").append(tableName)
                .append(" where ").append(maxField).append("=").append("(select max(").append(maxField)
                .append(") from ").append(tableName).append(" ");
        int len = where.length;
        if (len > 0)
            sb.append("where ");
        // The counter advances in the body, so "and" is written only between conditions, never
        // after the last.
        for (int i = 0; i < len;) {
            sb.append(where[i]).append("=? ");
            if (++i < len)
                sb.append("and ");
        }
        sb.append(")");
        Cursor cursor = query(sb.toString(), values);
        try {
            if (cursor.moveToFirst()) {
                // The return value is read before the finally block closes the cursor, so the
                // string is still valid.
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * selection is appended after "where" as raw SQL, and its "?" marks are bound from values;
     * database validity is checked inside list.
     */
    public List<T> listBySelection(String selection, String[] values) {
        String sql = "select * from " + tableName + " where " + selection;
        return list(sql, values);
    }

    /**
     * Adds an optional order clause; a null or empty orderBy, as judged by StringUtils.isEmpty,
     * leaves rows unordered.
     */
    public List<T> listBySelectionWithOrder(String selection, String[] values, String orderBy, final boolean isAsc) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(tableName).append(" where ").append(selection);
        if (!StringUtils.isEmpty(orderBy)) {
            sql.append(" order by ").append(orderBy);
            if (isAsc) {
                sql.append(" asc");
            } else {
                sql.append(" desc");
            }
        }
        return list(sql.toString(), values);
    }

    /**
     * Selects only the listed columns, so assemble sees a cursor without the other columns, and
     * the cursor getters return -1 or null for them.
     */
    public List<T> listByFieldsAndSelection(String selection, String[] values, String... fields) {

        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        // Several names are comma-joined; a single name is used as is, and an empty fields array
        // fails with an index error at fields[0].
        if (fields.length > 1) {
            for (int i = 0; i < fields.length; i++) {
                if (i < fields.length - 1) {
                    sb.append(fields[i]).append(",");
                } else {
                    sb.append(fields[i]);
                }
            }
        } else {
            sb.append(fields[0]);
        }

        sb.append(" from ").append(tableName).append(" where ").append(selection);
        return list(sb.toString(), values);
    }

    /**
     * @param field
     *            a in 一个字段
     * @param values
     * @return
     */
    public List<T> listIn(String field, Object[] values, String orderBy, final boolean isAsc) {
        // Lists rows whose field is in values; each value becomes one bound marker, e.g. 3 values
        // give "in (?,?,?)".
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(tableName).append(" where ").append(field).append(" in (")
                .append(placeholders(values.length)).append(")");
        if (!StringUtils.isEmpty(orderBy)) {
            sql.append(" order by ").append(orderBy);
            if (isAsc) {
                sql.append(" asc");
            } else {
                sql.append(" desc");
            }
        }
        return list(sql.toString(), toStringArgs(values));
    }

    /**
     * Paged form of listIn; the limit follows the optional order clause.
     */
    public List<T> listIn(String field, Object[] values, String orderBy, final boolean isAsc, int pageStartIndex,
            int pageSize) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(tableName).append(" where ").append(field).append(" in (")
                .append(placeholders(values.length)).append(")");
        if (!StringUtils.isEmpty(orderBy)) {
            sql.append(" order by ").append(orderBy);
            if (isAsc) {
                sql.append(" asc");
            } else {
                sql.append(" desc");
            }
        }

        // Same "limit offset,count" form as the other paged queries.
        sql.append(" limit ").append(pageStartIndex).append(",").append(pageSize);
        return list(sql.toString(), toStringArgs(values));
    }

    /**
     * Used by executeSQL to turn a read-only database into an exception instead of a silent
     * failure.
     */
    private void checkProcessable() {
        checkAccessable();
        // Read-only databases throw a RuntimeException wrapping an SQLiteException, so callers
        // need not catch a checked exception.
        if (db.isReadOnly()) {
            throw new RuntimeException(new SQLiteException("db is read only"));
        }
    }

    /**
     * Throws when the handle is null or closed, wrapping the cause in a RuntimeException.
     */
    private void checkAccessable() {
        if (db == null) {
            throw new RuntimeException(new NullPointerException("db is null"));
        }
        if (!db.isOpen()) {
            throw new RuntimeException(new SQLiteException("db is already closed"));
        }

    }

    /**
     * Builds the marker list for an in clause, e.g. 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Converts each element with String.valueOf, so a null element becomes the text "null" rather
     * than a SQL NULL.
     */
    private static String[] toStringArgs(Object[] values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Joins two String[] argument lists in order, treating a null array as empty, e.g. {"a"} and
     * {"1","2"} give {"a","1","2"}.
     */
    private static String[] concatArgs(String[] head, String[] tail) {
        String[] first = head == null ? new String[0] : head;
        String[] second = tail == null ? new String[0] : tail;
        String[] args = new String[first.length + second.length];
        System.arraycopy(first, 0, args, 0, first.length);
        System.arraycopy(second, 0, args, first.length, second.length);
        return args;
    }

    /**
     * Object[] form used for update arguments; unlike the String[] form it does not accept null
     * arrays.
     */
    private static Object[] concatArgs(Object[] head, Object[] tail) {
        Object[] args = new Object[head.length + tail.length];
        System.arraycopy(head, 0, args, 0, head.length);
        System.arraycopy(tail, 0, args, head.length, tail.length);
        return args;
    }

    /** * 添加一条记录 */
    public abstract void insert(T t);

    /** * 修改一条记录 */
    public abstract void update(T t);

    /**
     * The body is empty, so calling this on a subclass that does not override it changes nothing.
     */
    public void upsert(T t) {
    }

    /** * 根据id获取对象 */
    public T get(PK parimaryKey) {
        // Looks up a single row by the configured key column; returns null when none matches or
        // the database is unusable.
        if (dbNotValid()) {
            return null;
        }
        // The key is bound as text built by concatenation, so "parimaryKey + \"\"" turns a null
        // key into "null".
        String sql = "select * from " + tableName + " where " + pk + "=?";
        Cursor cursor = query(sql, new String[] { parimaryKey + "" });
        if (cursor.moveToNext()) {
            T t = assemble(cursor);
            cursor.close();
            return t;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Fills the caller's instance from the matching row and reports true, or leaves it untouched
     * and reports false.
     */
    public boolean get(T t, PK key) {
        if (dbNotValid()) {
            return false;
        }
        boolean result = false;
        String sql = "select * from " + tableName + " where " + pk + "=?";
        Cursor cursor = query(sql, new String[] { key + "" });
        if (cursor.moveToNext()) {
            assemble(t, cursor);
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Reads column 0 of the first matching row as text; returns null when nothing matches.
     */
    public String getFiled(String filed, String[] keys, String[] values) {
        if (dbNotValid()) {
            return null;
        }
        String result = null;
        StringBuilder sb = new StringBuilder("select " + filed + " from " + tableName + " ");
        int len = keys.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(keys[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        Cursor cursor = query(sb.toString(), values);
        if (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Reads several columns from the first matching row into an array in the order of filds.
     */
    public String[] getFields(String[] filds, String[] keys, String[] values) {
        if (dbNotValid()) {
            return null;
        }

        StringBuilder sql = new StringBuilder("select ");

        // Writes every name but the last followed by a comma, then the last one alone; an empty
        // filds array fails at filds[-1].
        for (int i = 0; i < filds.length - 1; i++) {
            sql.append(filds[i]).append(",");
        }

        sql.append(filds[filds.length - 1]);
        sql.append(" from ").append(tableName).append(" ");

        int len = keys.length;
        if (len > 0) {
            sql.append("where ");
            for (int i = 0; i < len; i++) {
                sql.append(keys[i]).append("=? ");
                if (i + 1 < len) {
                    sql.append("and ");
                }
            }
        }

        Cursor cursor = query(sql.toString(), values);

        // The array always has one slot per requested column; with no matching row every slot
        // stays null.
        String[] result = new String[filds.length];
        if (cursor.moveToNext()) {
            for (int i = 0; i < filds.length; i++) {
                result[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return result;
    }

    /** * 删除一个对象 */
    public abstract void deleteInstence(T t);

    /** * 根据id删除一个对象 */
    public void delete(PK primaryKey) {
        // Deletes the row whose key column equals primaryKey; the key goes through executeSQL's
        // conversion, so a Date key would be bound as milliseconds.
        if (dbNotValid())
            return;
        String sql = "delete from " + tableName + " where " + pk + "=?";
        // The key is passed as an Object, so numeric keys keep their type when bound.
        executeSQL(sql, new Object[] { primaryKey });
    }

    /**
     * Deletes every row where key equals value; value must not be null, because toString is called
     * on it.
     */
    public void delete(String key, Object value) {
        if (dbNotValid())
            return;
        String sql = "delete from " + tableName + " where " + key + "=?";
        // The value is bound as its toString text.
        executeSQL(sql, new Object[] { value.toString() });
    }

    /**
     * Deletes rows matching all equality conditions; with an empty fields array the where clause
     * is omitted and every row is deleted.
     */
    public void delete(String[] fields, Object[] values) {
        if (dbNotValid())
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        // values go to executeSQL as given, so Date, Boolean and array entries are converted in
        // the caller's array.
        executeSQL(sb.toString(), values);
    }

    /**
     * Returns the first row where key equals value; value must not be null since toString is
     * called on it.
     */
    public T get(String key, Object value) {
        if (dbNotValid())
            return null;
        T result = null;
        Cursor cursor = query("select * from " + tableName + " where " + key + "=?", new String[] { value.toString() });
        if (cursor.moveToFirst()) {
            result = assemble(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first row matching all equality conditions, or null; an empty fields array
     * returns the table's first row.
     */
    public T get(String[] fields, String[] values) {
        if (dbNotValid())
            return null;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        Cursor cursor = query(sb.toString(), values);
        if (cursor.moveToNext()) {
            T result = assemble(cursor);
            cursor.close();
            return result;
        } else {
            cursor.close();
            return null;
        }
    }

    /** * 查询所有对象 */
    public List<T> getAll() {
        // Returns null, not an empty list, when the database is unusable, unlike the list
        // overloads.
        if (dbNotValid())
            return null;
        List<T> lists = new ArrayList<T>();
        String sql = "select * from " + tableName;
        Cursor cursor = query(sql, new String[] {});
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }

    /**
     * Ordered form of getAll; it also returns null for an unusable database.
     */
    public List<T> getAll(String orderby, boolean isAsc) {
        if (dbNotValid())
            return null;
        List<T> lists = new ArrayList<T>();
        StringBuilder sql = new StringBuilder("select * from ").append(tableName).append(" order by ").append(orderby);
        // Only descending order is written; ascending relies on SQLite's default order by
        // direction.
        if (!isAsc)
            sql.append(" desc");
        Cursor cursor = query(sql.toString(), new String[] {});
        while (cursor.moveToNext()) {
            lists.add(assemble(cursor));
        }
        cursor.close();
        return lists;
    }

    /**
     * 根据一定的条件删除记录
     * 
     * @param whereClause
     * @param whereArgs
     */
    public void deleteBySelection(String whereClause, Object[] whereArgs) {
        // whereClause is raw SQL after "where"; its markers are bound from whereArgs after
        // executeSQL's conversions.
        if (dbNotValid())
            return;
        String sql = "delete from " + tableName + " where " + whereClause;
        executeSQL(sql, whereArgs);
    }

    /**
     * 根据一个字段in删除记录
     * 
     * @param field
     *            字段名
     * @param values
     *            字段值 注意：所以字段都是String类型
     */
    public void delelteIn(String field, Object[] values) {
        // Deletes rows whose field is in values; every value is bound as a string, as the existing
        // note says.
        if (dbNotValid())
            return;
        String sql = "delete from " + tableName + " where " + field + " in (" + placeholders(values.length) + ")";
        executeSQL(sql, toStringArgs(values));
    }

    /** * 删除全部 */
    public void deleteAll() {
        // Removes every row but keeps the table; drop removes the table itself.
        if (dbNotValid())
            return;
        String sql = "delete from " + tableName;
        executeSQL(sql);
    }

    /**
     * 求和操作，返回integer型
     * 
     * @param field
     *            字段
     * @param where
     *            参数列表
     */
    public int sum(String field, String[] where, String[] args) {
        // Returns the column total as an int, or 0 when the database is unusable.
        if (dbNotValid())
            return 0;
        // Example: field "qty", where {type} gives "select sum(qty) s from t where type=? ".
        StringBuilder sql = new StringBuilder("select sum(").append(field).append(") s from ").append(tableName)
                .append(" ");
        int len = where.length;
        if (len > 0) {
            sql.append("where ");
            for (int i = 0; i < len; i++) {
                sql.append(where[i]).append("=? ");
                if (i + 1 < len) {
                    sql.append("and ");
                }
            }
        }
        int result = 0;
        Cursor c = query(sql.toString(), args);
        if (c.moveToFirst()) {
            // The value is read by position, so the alias "s" is not needed to read it.
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * 根据某个id更新某一个字段
     * 
     * @param field
     * @param value
     */
    public void updateField(String field, Object value, PK id) {
        // Shortcut that targets the row whose key column equals id.
        if (dbNotValid())
            return;
        updateField(new String[] { field }, new Object[] { value }, new String[] { pk }, new Object[] { id });
    }

    /**
     * Updates several columns of the row with this id through the general updateField.
     */
    public void updateFields(String[] fields, Object[] values, PK id) {
        if (dbNotValid())
            return;
        updateField(fields, values, new String[] { pk }, new Object[] { id });
    }

    /**
     * 根据条件更新某些字段
     * 
     * @param paramMap
     * @param whereFields
     * @param wherevalues
     */
    public void updateFields(Map<String, Object> paramMap, String[] whereFields, Object[] wherevalues) {
        // Splits the map into parallel name and value arrays; both come from the same iteration,
        // so positions line up whatever order the map uses.
        String[] fieldArray = new String[paramMap.size()];
        Object[] fieldValues = new Object[paramMap.size()];
        int index = 0;
        Set<Map.Entry<String, Object>> entrys = paramMap.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            fieldArray[index] = entry.getKey();
            fieldValues[index] = entry.getValue();
            index++;
        }
        updateField(fieldArray, fieldValues, whereFields, wherevalues);
    }

    /**
     * 根据条件更新某些字段
     * 
     * @param fields
     * @param values
     * @param whereFields
     * @param wherevalues
     */
    public void updateField(String[] fields, Object[] values, String[] whereFields, Object[] wherevalues) {
        // General update: sets each field to its value where every where field equals its value.
        if (dbNotValid())
            return;
        // Mismatched lengths throw SQLiteException, an unchecked exception, before any SQL is
        // built.
        if (fields.length != values.length) {
            throw new SQLiteException("fields.length != values.length");
        }
        if (whereFields.length != wherevalues.length) {
            throw new SQLiteException("whereFields.length != wherevalues.length");
        }
        StringBuilder sql = new StringBuilder();
        sql.append("update ").append(tableName).append(" set ");

        // Set values come first and where values after, matching the order of markers in the SQL.
        Object[] allValues = new Object[fields.length + whereFields.length];
        int fLen = fields.length;
        // The counter advances in the body so the comma goes only between assignments; e.g. {a,b}
        // and where {id} give "update t set a=? , b=?  where id=? ".
        for (int i = 0; i < fLen;) {
            allValues[i] = values[i];
            sql.append(fields[i]).append("=? ");
            if (++i < fLen)
                sql.append(", ");
        }

        int len = whereFields.length;
        if (len > 0) {
            sql.append(" where ");
        }
        // Where values are placed after all set values; with no where fields, every row in the
        // table is updated.
        for (int i = 0; i < len;) {
            allValues[fields.length + i] = wherevalues[i];
            sql.append(whereFields[i]).append("=? ");
            if (++i < len)
                sql.append("and ");
        }

        // executeSQL converts Date, Boolean and array values in allValues before binding.
        executeSQL(sql.toString(), allValues);
    }

    /**
     * 插入一条记录,使用paramMap定义插入的字段
     * 
     * @param paramMap
     *            key为插入的字段名称，value为该字段对应的值
     */
    public void insertFields(Map<String, Object> paramMap) {
        // Same map splitting as updateFields, giving matching name and value positions.
        String[] fieldArray = new String[paramMap.size()];
        Object[] fieldValues = new Object[paramMap.size()];
        int index = 0;
        Set<Map.Entry<String, Object>> entrys = paramMap.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            fieldArray[index] = entry.getKey();
            fieldValues[index] = entry.getValue();
            index++;
        }
        insert(fieldArray, fieldValues);
    }

    /**
     * Builds "insert into t (a, b) values (?,?) " with one marker per field; the database is
     * checked inside executeSQL.
     */
    public void insert(String[] fields, Object[] values) {
        if (fields.length != values.length) {
            throw new SQLiteException("fields.length != values.length");
        }
        StringBuilder sql = new StringBuilder();
        StringBuilder params = new StringBuilder();
        sql.append("insert into ").append(tableName).append(" (");
        int len = fields.length;
        // Column names and markers are built in the same loop so their counts always agree.
        for (int i = 0; i < len; i++) {
            sql.append(fields[i]);
            params.append("?");
            if (i < len - 1) {
                sql.append(", ");
                params.append(",");
            }
        }
        sql.append(") values (");
        sql.append(params);
        sql.append(") ");
        executeSQL(sql.toString(), values);
    }

    /**
     * 测试字段某个值是否存在
     * 
     * @param id
     * @return
     */
    public boolean checkExsit(PK id) {
        // A null id returns false without touching the database.
        if (id == null)
            return false;
        return checkExsit(pk, id.toString());
    }

    /**
     * 测试字段某个值是否存在
     * 
     * @param filed
     * @param value
     * @return
     */
    public boolean checkExsit(String filed, String value) {
        // Existence is a count greater than 0 on a single equality condition.
        if (dbNotValid()) {
            return false;
        }
        int c = 0;
        // Any exception from count is rethrown wrapped in a RuntimeException.
        try {
            c = count(new String[] { filed }, new String[] { value });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return c > 0 ? true : false;
    }

    /**
     * 判断条件的数据是否存在
     * 
     * @param fileds
     * @param values
     * @return
     */
    public boolean checkExist(String[] fileds, String[] values) {
        // Same as checkExsit but with several equality conditions joined by "and".
        if (dbNotValid()) {
            return false;
        }
        int c = 0;
        try {
            c = count(fileds, values);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return c > 0;
    }

    /**
     * 判断数据库是否不可用
     * 
     * @return
     */
    private boolean dbNotValid() {
        // The single test behind the quiet early returns; checkAccessable makes the same test but
        // throws instead.
        return db == null || !db.isOpen();
    }

    /**
     * 根据字段查询条数
     * 
     * @param fields
     * @param values
     * @return
     */
    public int count(String[] fields, String[] values) {
        // Counts rows matching all equality conditions; an empty fields array counts the whole
        // table.
        if (dbNotValid()) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) c from ").append(tableName).append(" ");
        int len = fields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                sb.append(fields[i]).append("=? ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        int result = 0;
        Cursor c = query(sb.toString(), values);
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * 根据字段查询条数
     *
     * @param whereFields
     * @param opperator
     * @param whereValues
     * @return
     */
    public int count(String[] whereFields, String[] opperator, String[] whereValues) {
        // Operator form of count: values are written into the SQL text as literals and nothing is
        // bound.
        if (dbNotValid()) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) c from ").append(tableName).append(" ");
        int len = whereFields.length;
        if (len > 0) {
            sb.append("where ");
            for (int i = 0; i < len; i++) {
                // Example: {"age"}, {">"}, {"18"} gives "select count(*) c from t where age > 18
                // ".
                sb.append(whereFields[i]).append(" ").append(opperator[i]).append(" ").append(whereValues[i]).append(" ");
                if (i + 1 < len) {
                    sb.append("and ");
                }
            }
        }
        int result = 0;
        Cursor c = query(sb.toString(), new String[]{});
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * 根据字段查询条数
     * 
     * @param field
     * @param values
     * @return
     */
    public int countIn(String field, String[] values) {
        // Counts rows whose field is in values, binding each value as a string.
        if (dbNotValid()) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) c from ").append(tableName).append(" where ").append(field).append(" in (")
                .append(placeholders(values.length)).append(") ");
        // A trailing semicolon is accepted by SQLite and does not change the result.
        sb.append(";");
        int result = 0;
        Cursor c = query(sb.toString(), toStringArgs(values));
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * 根据多个条件查询
     * 
     * @param field
     *            in字段
     * @param values
     *            in字段对应的值
     * @param fields
     *            其他查询字段
     * @param whereValues
     *            其他查询字段对应的值
     * @return
     */
    public int countIn(String field, String[] values, String[] fields, String[] whereValues) {
        // Counts rows in the in list that also match every equality condition.
        if (dbNotValid()) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) c from ").append(tableName).append(" where ").append(field).append(" in (")
                .append(placeholders(values.length)).append(") ");
        // " and " is added once before the first condition and then between conditions by the loop
        // below.
        int len = fields.length;
        if (len > 0) {
            sb.append(" and ");
        }
        for (int i = 0; i < len;) {
            sb.append(fields[i]).append("=? ");
            if (++i < len) {
                sb.append(" and ");
            }
        }
        // In values bind first and whereValues after, matching the marker order; the String[] form
        // of concatArgs allows a null whereValues.
        Cursor c = query(sb.toString(), concatArgs(toStringArgs(values), whereValues));
        int result = 0;
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * Several in clauses joined by "and", each with its own value array, plus equality conditions.
     */
    public int countIn(String[] field, String[][] values, String[] fields, String[] whereValues) {
        if (dbNotValid()) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) c from ").append(tableName).append(" where ");
        // Arguments grow clause by clause, so their order follows the in clauses in the SQL.
        String[] inArgs = new String[0];
        for (int i = 0; i < field.length; i++) {
            if (i > 0) {
                sb.append(" and ");
            }
            sb.append(field[i]).append(" in (").append(placeholders(values[i].length)).append(") ");
            // Example: field {a,b} with values {{"1","2"},{"3"}} gives "a in (?,?)  and b in (?) "
            // and arguments {"1","2","3"}.
            inArgs = concatArgs(inArgs, toStringArgs(values[i]));
        }

        // An empty field array leaves "where " followed directly by the equality conditions or by
        // nothing.
        int len = fields.length;
        if (len > 0) {
            sb.append(" and ");
        }
        for (int i = 0; i < len;) {
            sb.append(fields[i]).append("=? ");
            if (++i < len) {
                sb.append(" and ");
            }
        }
        Cursor c = query(sb.toString(), concatArgs(inArgs, whereValues));
        int result = 0;
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    /**
     * 将field从whereValue更新为value，限定inField在inValues中
     * 
     * @param field
     *            要更新的字段
     * @param value
     *            要更新的值
     * @param whereValue
     *            field原来的值
     * @param inField
     *            in查询的字段
     * @param inValues
     *            in查询的字段的值
     */
    public void updateIn(String field, Object value, Object whereValue, String inField, Object[] inValues) {
        // Sets field to value only where it currently equals whereValue and inField is in
        // inValues.
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(field).append("=? where ").append(field)
                .append("=? and ").append(inField).append(" in (").append(placeholders(inValues.length))
                .append(")");
        // Binds value, whereValue and then the in values, the order of the markers; the Object[]
        // form of concatArgs is chosen because the head is Object[].
        executeSQL(sb.toString(), concatArgs(new Object[] { value, whereValue }, toStringArgs(inValues)));
    }

    /**
     * 根据一个过滤字段和一个字段in的方式更新字段
     * 
     * @param field
     *            要更新的字段
     * @param value
     *            要更新的字段的值
     * @param whereField
     *            过滤的字段
     * @param whereValue
     *            过滤字段的值
     * @param field1
     *            in的字段
     * @param values1
     *            in的值
     */
    public void updateIn(String field, Object value, Object whereField, Object whereValue, String field1,
            Object[] values1) {
        // whereField is written as a column name through its toString, and only whereValue is
        // bound.
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(field).append("=?").append(" where ")
                .append(whereField).append("=?").append(" and ").append(field1).append(" in (")
                .append(placeholders(values1.length)).append(")");

        executeSQL(sb.toString(), concatArgs(new Object[] { value, whereValue }, toStringArgs(values1)));
    }

    /**
     * 根据多个过滤字段和一个字段in的方式更新字段
     * 
     * @param field
     *            要更新的字段
     * @param value
     *            要更新的字段的值
     * @param fields
     *            过滤的字段
     * @param values
     *            过滤字段的值
     * @param field1
     *            in的字段
     * @param values1
     *            in的值
     */
    public void updateIn(String field, Object value, Object[] fields, Object[] values, String field1, Object[] values1) {
        // Each filter field is written as "f=? and ", so the in clause completes the last "and".
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(field).append("=?").append(" where ");
        // values must match fields one to one, since fields decide the marker count and values
        // fill them.
        for (Object f : fields) {
            sb.append(f).append("=?").append(" and ");
        }
        sb.append(field1).append(" in (").append(placeholders(values1.length)).append(")");

        // The new value takes position 0 and the filter values follow, e.g. value "x" and values
        // {"1"} give {"x","1"}.
        Object[] args = new Object[values.length + 1];
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                args[i] = value;
            } else {
                args[i] = values[i - 1];
            }
        }
        executeSQL(sb.toString(), concatArgs(args, toStringArgs(values1)));
    }

    /**
     * 将fieid从oldValue更新为newValue
     * 
     * @param field
     * @param newValue
     * @param oldValue
     */
    public void updateIn(String field, Object newValue, Object oldValue) {
        // Replaces every occurrence of oldValue in one column with newValue, across the whole
        // table.
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(field).append("=? where ").append(field)
                .append("=?");
        executeSQL(sb.toString(), new Object[] { newValue, oldValue });
    }

    /**
     * 更新field字段，根据inField的in查询
     * 
     * @param field
     * @param value
     * @param inField
     * @param ids
     */
    public void updateIn(String field, Object value, String inField, Object[] ids) {
        // Sets field to value on every row whose inField is in ids; value binds first, then the
        // ids as strings.
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(tableName).append(" set ").append(field).append("=? where ").append(inField)
                .append(" in (").append(placeholders(ids.length)).append(")");
        executeSQL(sb.toString(), concatArgs(new Object[] { value }, toStringArgs(ids)));
    }

    /**
     * Looks up a field by name through the class and then each superclass in turn, returning null
     * when no class declares it.
     */
    @SuppressWarnings("rawtypes")
    private Field getDeclaredField(Class clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // 在父类中继续查找
        }
        // Recursion stops at a class with no superclass, at which point null is returned.
        if (field == null && clazz.getSuperclass() != null) {
            field = getDeclaredField(clazz.getSuperclass(), fieldName);
        }
        return field;
    }

    /**
     * Removes the table itself; "IF EXISTS" makes a repeat call harmless, but a read-only database
     * still throws through executeSQL.
     */
    public void drop() {
        if (dbNotValid())
            return;
        executeSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Unlike the query helpers, the transaction methods do not check the handle, so a null db
     * throws NullPointerException.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * On Android the work is committed only if setTransactionSuccessful was called before this;
     * otherwise it is rolled back.
     */
    public void endTransaction() {
        db.endTransaction();
    }

    /**
     * Call this after the last statement and before endTransaction to mark the transaction for
     * commit.
     */
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }
}
