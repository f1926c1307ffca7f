package com.talvetra.framework.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talvetra.framework.storage.AbstractDao;
import com.talvetra.framework.storage.db.session.IDBSession;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** DBUtils' column updates (by key, by condition, by an IN list) and field reads on a real SQLite table. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    public static class Row {
        Long id; String name; long state;
        Row(Long id, String name, long state) { this.id = id; this.name = name; this.state = state; }
    }

    public static class RowDao extends AbstractDao<Row, Long> {
        public static final String TABLENAME = "ROW";
        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Name = new Property(1, String.class, "name", false, "NAME");
            public static final Property State = new Property(2, long.class, "state", false, "STATE");
        }
        RowDao(Database db) { super(new DaoConfig(db, RowDao.class)); }
        @Override protected Row readEntity(Cursor c, int o) { return new Row(c.getLong(o), c.getString(o + 1), c.getLong(o + 2)); }
        @Override protected Long readKey(Cursor c, int o) { return c.getLong(o); }
        @Override protected void readEntity(Cursor c, Row r, int o) { r.id = c.getLong(o); r.name = c.getString(o + 1); r.state = c.getLong(o + 2); }
        @Override protected void bindValues(DatabaseStatement s, Row r) { s.clearBindings(); s.bindLong(1, r.id); s.bindString(2, r.name); s.bindLong(3, r.state); }
        @Override protected void bindValues(SQLiteStatement s, Row r) { s.clearBindings(); s.bindLong(1, r.id); s.bindString(2, r.name); s.bindLong(3, r.state); }
        @Override protected Long updateKeyAfterInsert(Row r, long rowId) { return r.id = rowId; }
        @Override protected Long getKey(Row r) { return r.id; }
        @Override protected boolean hasKey(Row r) { return r.id != null; }
        @Override protected boolean isEntityUpdateable() { return true; }
    }

    @Test
    public void columnUpdatesReachTheTable() {
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE ROW (_id INTEGER PRIMARY KEY, NAME TEXT, STATE INTEGER)");
        final RowDao dao = new RowDao(new StandardDatabase(sqlite));
        DBUtils utils = new DBUtils() {
            @Override protected void init(IDBSession session) { daoSession = session; }
            @Override protected boolean checkDB() { return true; }
            @Override protected void close() { }
        };
        utils.init(new IDBSession() {
            @Override public AbstractDao getMomoDao(Class<?> entityClass) { return dao; }
        });
        utils.insert(Arrays.asList(new Row(1L, "a", 0), new Row(2L, "b", 0), new Row(3L, "c", 1)), Row.class);

        utils.update(RowDao.Properties.State, 7, 1L, Row.class);
        // rows 2 and 3 are in the list, but only row 2 has state 0
        utils.updateIn(RowDao.Properties.Name, "x", RowDao.Properties.Id, new Object[]{2L, 3L},
                RowDao.Properties.State, 0, Row.class);
        // inside the caller's transaction the statement runs without a nested one
        sqlite.beginTransaction();
        utils.update(new Property[]{RowDao.Properties.Name}, new Object[]{"z"},
                new Property[]{RowDao.Properties.State}, new Object[]{1}, Row.class);
        sqlite.setTransactionSuccessful();
        sqlite.endTransaction();

        assertEquals("7", utils.getField(RowDao.Properties.State, "1", Row.class));
        assertEquals("x", utils.getField(RowDao.Properties.Name, RowDao.Properties.Id, "2", Row.class));
        assertEquals("z", utils.get(3L, Row.class).name);
        assertArrayEquals(new String[]{"a"}, utils.arrayFiled(RowDao.Properties.Name, RowDao.Properties.State, "7", Row.class));
        sqlite.close();
    }
}
