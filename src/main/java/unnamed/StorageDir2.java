package unnamed;

import com.dorviria.scan.utils.FileUtils;

import java.io.File;

/**
 * Folders of the face scan library, inside the app's private data dir.
 */
public class StorageDir2 {

    /**
     * Registration images waiting for upload. Made when the class is first used.
     */
    public static final File mn_images = makeDir("mn_images");

    private static File makeDir(String name) {
        File dir = new File(FileUtils.getDataDir(), name);
        dir.mkdirs();
        return dir;
    }
}
