package unnamed;

import java.io.File;

/**
 * Loads every native library (.so) found in a downloaded resource directory.
 */
public class NativeLibLoader {

    public static void load(ClassLoader classLoader, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".so")) {
                System.load(file.getAbsolutePath());
            }
        }
    }
}
