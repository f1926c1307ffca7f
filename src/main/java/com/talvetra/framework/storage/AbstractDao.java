package com.talvetra.framework.storage;

import android.database.Cursor;

import com.talvetra.framework.storage.db.AbstractDaoExpand;
import com.talvetra.framework.storage.db.MomoTableStatements;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's greenDAO base: the DAO of greenDAO plus updates of single columns (by key, by
 * equal conditions, by an IN list) and reads of one column as text, which DBUtils calls.
 * Column updates go straight to the table, so entities held in the identity scope are detached.
 */
public abstract class AbstractDao<T, K> extends org.greenrobot.greendao.AbstractDao<T, K> {

    private final MomoTableStatements momoStatements;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        momoStatements = new MomoTableStatements(config.db, config.tablename, config.allColumns, config.pkColumns);
    }

    public void update(Property setField, Object setValue, Object key) {
        update(new Property[]{setField}, new Object[]{setValue}, key);
    }

    public void update(Property[] setField, Object[] setValue, Object key) {
        update(setField, setValue, new Property[]{getPkProperty()}, new Object[]{key});
    }

    public void update(Property setField, Object setValue, Property where, Object whereValue) {
        update(new Property[]{setField}, new Object[]{setValue}, new Property[]{where}, new Object[]{whereValue});
    }

    public void update(Property setField, Object setValue, Property[] where, Object[] whereValues) {
        update(new Property[]{setField}, new Object[]{setValue}, where, whereValues);
    }

    public void update(Property[] setField, Object[] setValue, Property[] where, Object[] whereValues) {
        AbstractDaoExpand.update(db, momoStatements, isStandardSQLite, setField, setValue, where, whereValues);
        detachAll();
    }

    public void updateIn(Property setField, Object setValue, Property inField, Object[] inValues) {
        updateIn(new Property[]{setField}, new Object[]{setValue}, new Property[0], new Object[0], inField, inValues);
    }

    public void updateIn(Property setField, Object setValue, Property where, Object whereValue,
                         Property inField, Object[] inValues) {
        updateIn(new Property[]{setField}, new Object[]{setValue}, new Property[]{where}, new Object[]{whereValue},
                inField, inValues);
    }

    public void updateIn(Property[] setField, Object[] setValue, Property[] where, Object[] whereValues,
                         Property inField, Object[] inValues) {
        AbstractDaoExpand.updateIn(db, momoStatements, isStandardSQLite, setField, setValue, where, whereValues,
                inField, inValues);
        detachAll();
    }

    /**
     * The column's text in the row with the given key; null when there is no such row.
     */
    public String getFiled(Property getField, String key) {
        return getFiled(getField, getPkProperty(), key);
    }

    public String getFiled(Property getField, Property where, String whereValue) {
        return getFiled(getField, new Property[]{where}, new String[]{whereValue});
    }

    public String getFiled(Property getField, Property[] where, String[] whereValues) {
        List<String> values = selectField(getField, where, whereValues, 1);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * The column's text in every row where the condition holds.
     */
    public List<String> arrayFiled(Property getField, Property where, String whereValue) {
        return selectField(getField, new Property[]{where}, new String[]{whereValue}, -1);
    }

    private List<String> selectField(Property getField, Property[] where, String[] whereValues, int limit) {
        StringBuilder builder = new StringBuilder("SELECT ");
        SqlUtils.appendColumn(builder, getField.columnName).append(" FROM \"").append(getTablename()).append('"');
        for (int i = 0; i < where.length; i++) {
            SqlUtils.appendColumn(builder.append(i == 0 ? " WHERE " : " AND "), where[i].columnName).append("=?");
        }
        if (limit > 0) {
            builder.append(" LIMIT ").append(limit);
        }
        List<String> values = new ArrayList<>();
        Cursor cursor = db.rawQuery(builder.toString(), whereValues);
        try {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
