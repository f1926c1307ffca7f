package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorviria.scan.app.MAppContext;

/**
 * The face cluster database (faces, clusters, scanned images) and its DAOs. Every DAO call opens
 * the database with getDatabase and ends with closeDatabase; the database is closed when the last
 * open call is closed.
 */
public class ClusterDataManager {

    private static final String DB_NAME = "mn_cluster.db";
    private static final int DB_VERSION = 1;

    private static volatile ClusterDataManager instance;

    private final FaceDao faceDao = new FaceDao();
    private final ClusterDao clusterDao = new ClusterDao();
    private final ImageTabDao imageDao = new ImageTabDao();

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    public static ClusterDataManager getInstance() {
        if (instance == null) {
            synchronized (ClusterDataManager.class) {
                if (instance == null) {
                    instance = new ClusterDataManager();
                }
            }
        }
        return instance;
    }

    private ClusterDataManager() {
    }

    public FaceDao getFaceDao() {
        return faceDao;
    }

    public ClusterDao getClusterDao() {
        return clusterDao;
    }

    public ImageTabDao getImageDao() {
        return imageDao;
    }

    /**
     * Null until MAppContext has a context.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = MAppContext.getContext();
            if (context == null) {
                return null;
            }
            helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(faceDao.getCreateSql());
                    db.execSQL(clusterDao.getCreateSql());
                    db.execSQL(imageDao.getCreateSql());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        if (openCount == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
