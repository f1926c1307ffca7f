package com.talvetra.framework.storage.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.TableStatements;

import java.util.HashMap;
import java.util.Map;

/**
 * The table's statements plus column updates: "UPDATE t SET a=?,b=? WHERE c=? AND d=? [AND e IN (?,?)]".
 * The SET values are bound first and the WHERE values after them (AbstractDaoExpand); the IN values
 * are bound here, after both. Statements are compiled once per SQL text and kept.
 */
public class MomoTableStatements extends TableStatements {

    private final Database db;
    private final String tablename;
    private final Map<String, DatabaseStatement> updateStatements = new HashMap<>();

    public MomoTableStatements(Database db, String tablename, String[] allColumns, String[] pkColumns) {
        super(db, tablename, allColumns, pkColumns);
        this.db = db;
        this.tablename = tablename;
    }

    public DatabaseStatement getUpdateStatement(Property[] properties, Property[] whereProperties) {
        return getUpdateStatement(properties, whereProperties, null, null);
    }

    public DatabaseStatement getUpdateStatement(Property[] properties, Property[] whereProperties,
                                                Property inColumn, Object[] inValues) {
        StringBuilder builder = new StringBuilder("UPDATE \"").append(tablename).append("\" SET ");
        String[] columns = new String[properties.length];
        for (int i = 0; i < properties.length; i++) {
            columns[i] = properties[i].columnName;
        }
        SqlUtils.appendColumnsEqualPlaceholders(builder, columns);
        String join = " WHERE ";
        int whereCount = whereProperties == null ? 0 : whereProperties.length;
        for (int i = 0; i < whereCount; i++) {
            SqlUtils.appendColumn(builder.append(join), whereProperties[i].columnName).append("=?");
            join = " AND ";
        }
        if (inColumn != null) {
            SqlUtils.appendColumn(builder.append(join), inColumn.columnName).append(" IN (");
            SqlUtils.appendPlaceholders(builder, inValues.length).append(')');
        }
        String sql = builder.toString();
        DatabaseStatement stmt;
        synchronized (updateStatements) {
            stmt = updateStatements.get(sql);
            if (stmt == null) {
                stmt = db.compileStatement(sql);
                updateStatements.put(sql, stmt);
            }
        }
        if (inColumn != null) {
            int index = properties.length + whereCount;
            for (Object value : inValues) {
                index++;
                if (value == null) {
                    stmt.bindNull(index);
                } else if (value instanceof Float || value instanceof Double) {
                    stmt.bindDouble(index, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    stmt.bindLong(index, ((Number) value).longValue());
                } else {
                    stmt.bindString(index, value.toString());
                }
            }
        }
        return stmt;
    }
}
