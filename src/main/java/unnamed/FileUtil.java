package unnamed;

import java.io.File;

/**
 * The app's folders (by StorageDir) and small file checks used by the preview screens.
 */
public class FileUtil {

    public static File getDir(StorageDir dir) throws Exception {
        return StorageUtils.getTypeDir(dir);
    }

    public static File getDir(StorageDir dir, String sub) throws Exception {
        return StorageUtils.getSubDir(dir, sub);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isNonEmptyFile(File file) {
        return StorageUtils.isNonEmptyFile(file);
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /**
     * Deletes what the folder holds; the folder itself too unless keepDir.
     */
    public static void clearDirectory(File dir, boolean keepDir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        StorageUtils.deleteDirectoryRecursive(dir, keepDir);
    }
}
