package unnamed;

import java.io.File;

/**
 * Folders of the app's private storage: the key-value stores of the app and of each user.
 */
public class StoragePaths {

    private static File root() {
        return AppUtils.getAppContext().getFilesDir();
    }

    public static File getKvStoreDir() {
        File dir = new File(root(), "kv");
        dir.mkdirs();
        return dir;
    }

    public static File getUserKvStoreFolder(String wowoId) {
        File dir = new File(new File(root(), "users"), wowoId);
        dir.mkdirs();
        return dir;
    }
}
