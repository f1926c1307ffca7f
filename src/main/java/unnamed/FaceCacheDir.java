package unnamed;

import com.talvetra.framework.bean.MomentFace;

import java.io.File;
import java.io.FileFilter;

/**
 * Where the moment face (mask) resources live: under the root, one folder per face and version,
 * the downloaded zips in cache/, a face being unpacked in "<id>_<version>_unzip" until it is
 * renamed, and the face list in "faces.json". "LM" in a face folder is its index of sub folders.
 */
public class FaceCacheDir {
    private static final String ROOT = "moment_face";
    private static final String CACHE = "cache";
    private static final String FACE_LIST = "faces.json";
    private static final String INDEX = "LM";

    public static final FileFilter DIRECTORY_FILTER = new FileFilter() {
        @Override
        public boolean accept(File f) {
            return f.isDirectory();
        }
    };

    public static File getRootDir() {
        File dir = new File(AppUtils.getAppContext().getFilesDir(), ROOT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir() {
        File dir = new File(getRootDir(), CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheFile(String name) {
        return new File(getCacheDir(), name);
    }

    /** The stored face list. */
    public static File getDir() {
        return new File(getRootDir(), FACE_LIST);
    }

    private static String faceName(MomentFace face) {
        return face.id + "_" + face.version;
    }

    public static File getFaceDir(MomentFace face) {
        return new File(getRootDir(), faceName(face));
    }

    public static File getUnzipDir(MomentFace face) {
        return new File(getRootDir(), faceName(face) + "_unzip");
    }

    public static String getZipFileName(MomentFace face) {
        return faceName(face) + ".zip";
    }

    public static File getZipFile(MomentFace face) {
        return getCacheFile(getZipFileName(face));
    }

    public static File getIndexFile(File faceDir) {
        return new File(faceDir, INDEX);
    }

    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteDir(c);
            }
        }
        dir.delete();
    }
}
