/*
 * Holds fixed server endpoints and derives the app's folders on external storage: an app folder, a
 * shared users folder inside it, and a folder for each signed-in user. The path constants are
 * fixed when the class loads, while the getters create folders on demand with mkdirs.
 */
package unnamed;

import android.os.Environment;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.GcHelper;

import java.io.File;

public class AppConfig2 {

    public static final String SERVER_HOST = "203.0.113.10";
    public static final int SERVER_PORT = 8443;
    public static final String API_HOST = "api.app.example";
    public static final int API_PORT = 8443;
    public static final String BACKUP_HOST = "api.app.example";
    public static final int BACKUP_PORT = 8443;
    public static final String RESERVED_CONFIG = "";


    public static final String RESERVED_OPTION = "";

    public static final String RESERVED_PARAM = "";
    public static final String RESERVED_VALUE = "";
    // 根文件夹
    public static final String APP_DIR_NAME = "appdata";
    // 外存地址
    public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Adds a separator only when one is needed: root /storage/emulated/0 gives
     * /storage/emulated/0/appdata, and a root that already ends in / gets no second slash.
     */
    public static final String APP_ROOT = EXTERNAL_ROOT + (EXTERNAL_ROOT.endsWith("/") ? APP_DIR_NAME : ("/" + APP_DIR_NAME));
    //用户根文件夹
    private static final String USERS_SUBDIR = "/users";
    // 公共用户文件夹
    public static final String USERS_ROOT = APP_ROOT + USERS_SUBDIR;
    // 当前用户独占文件夹
    public static String currentUserDir;
    // feed视频文件夹
    private static final String FEED_VIDEO_SUBDIR = "/feedvideo";

    public static final File getUsersDir() {
        File file = new File(USERS_ROOT);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    public static final String getCurrentUserDir() {
        GcHelper user = WowoUtils.createUserBase();
        if (user == null) {
            // With no user, falls back to the users folder, creating it if absent, and leaves
            // currentUserDir as it was.
            return getUsersDir().getAbsolutePath();
        } else {
            // With a user, the path is USERS_ROOT/<id> and is cached in currentUserDir; this
            // branch does not create the folder.
            currentUserDir = user == null ? USERS_ROOT : (USERS_ROOT + "/" + user.id);
            return currentUserDir;
        }
    }

    public static final File getFeedVideoDir() {
        // mkdirs also creates the user folder above feedvideo when it is missing.
        File file = new File(getCurrentUserDir() + FEED_VIDEO_SUBDIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
