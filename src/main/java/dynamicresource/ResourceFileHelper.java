/*
 * Maps each ResourceItem, by name, to its files on disk. The final file sits directly under the
 * app-private "wowo_source" root. Temp and apply files go in "processing", zip copies in "zip",
 * seer files in "seer", and a mirror in ".ww_source" on external storage. Each directory path is
 * computed once, cached in an unsynchronized static field, and created on first use. No method
 * checks that a file exists, except isResourceReady and deleteRecursively.
 */
package dynamicresource;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * 管理所有的本地文件
 * 资源产生对应的中间文件和最终文件
 */
public class ResourceFileHelper {

    /**
     * For an item named "wowo_face_detect_model", the temp file is
     * processing/wowo_face_detect_model_tmp and the apply file is
     * processing/wowo_face_detect_model_apply.
     */
    private final static String TMP_SUFFIX = "_tmp";
    private final static String APPLY_SUFFIX = "_apply";
    private final static String PROCESSING_DIR = "processing";
    private final static String ZIP_DIR = "zip";
    private final static String BACKUP_DIR = "backup";
    private final static String SEER_DIR = "seer";


    private static String rootDir;
    private static String processingDir;
    private static String zipDir;
    private static String seerDir;
    private static String externalSourceDir;
    private static final String SOURCE_DIR_NAME = ".ww_source";


    private static String getRootDir() {
        if (rootDir == null) {
            // Context.getDir creates the directory if needed and prefixes the name with "app_".
            File rootDirFile = com.talvetra.framework.WowoUtils.getAppContext().getDir("wowo_source", Context.MODE_PRIVATE);
            rootDir = rootDirFile.getAbsolutePath();
        }
        return rootDir;
    }

    private static String getProcessingDir() {
        if (processingDir == null) {
            File file = new File(getRootDir(), PROCESSING_DIR);
            // The path is cached whether or not mkdirs succeeded, so a failed creation is not
            // retried.
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            processingDir = file.getAbsolutePath();
        }
        return processingDir;
    }

    private static String getZipDir() {
        if (zipDir == null) {
            File file = new File(getRootDir(), ZIP_DIR);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            zipDir = file.getAbsolutePath();
        }
        return zipDir;
    }

    private static String getSeerDir() {
        if (seerDir == null) {
            File file = new File(getRootDir(), SEER_DIR);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            seerDir = file.getAbsolutePath();
        }
        return seerDir;
    }


    /**
     * 返回本地的临时文件
     *
     * @param item 资源内容
     * @return 临时文件
     */
    public static File getTmpFile(ResourceItem item) {
        return new File(getProcessingDir(), item.getName() + TMP_SUFFIX);
    }

    /**
     * 返回服务器数据保存到本地的文件，如果本地没有这个文件，则认为本地没有这个资源
     *
     * @param item 资源内容
     * @return 本地资源文件
     */
    public static File getResourceFile(@NonNull ResourceItem item) {
        // Returns the path whether or not the file exists; use isResourceReady to test for
        // presence.
        return new File(getRootDir(), item.getName());
    }

    /**
     * 返回外部存储中的资源目录，目录无法创建时不缓存该路径
     */
    static String getExternalSourceDir() {
        if (externalSourceDir == null) {
            //外部存储路径 /sdcard/
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), ".ww_source");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            // Unlike the private directories, the path is cached only once the directory really
            // exists. Otherwise creation is retried on the next call.
            if (dir.isDirectory()) {
                externalSourceDir = dir.getAbsolutePath();
            } else {
                return dir.getAbsolutePath();
            }
        }
        return externalSourceDir;
    }

    /**
     * 判断资源是否存在
     */
    public static boolean isResourceReady(ResourceItem item) {
        File file = getResourceFile(item);
        // A zero-length file counts as absent, so a truncated or empty download leaves the item
        // disabled in loadLocalState.
        return file.exists() && file.length() > 0;
    }

    /**
     * 返回本地可应用的文件
     *
     * @param item 资源内容
     * @return 可应用的文件
     */
    public static File getApplyFile(ResourceItem item) {
        return new File(getProcessingDir(), item.getName() + APPLY_SUFFIX);
    }

    /**
     * 返回中间文件目录
     *
     * @return processing 目录
     */
    public static File getProcessingFolder() {
        return new File(getProcessingDir());
    }



    /**
     * 返回 processing 目录下的资源文件
     *
     * @param item 资源内容
     * @return processing 目录下的资源文件
     */
    public static File getProcessingFile(ResourceItem item) {
        return new File(getProcessingDir(), item.getName());
    }

    public static File getZipFile(ResourceItem item) {
        return new File(getZipDir(), item.getName());
    }

    /**
     * 返回外部存储资源目录中的文件
     *
     * @param item 资源内容
     * @return 外部存储中的资源文件
     */
    public static File getExternalFile(ResourceItem item) {
        return new File(getExternalSourceDir(), item.getName());
    }

    /**
     * 返回最终使用的文件，包括zip文件解压后的文件
     *
     * @param item 资源内容
     * @return 最终使用的文件
     */
    public static File getActiveFile(ResourceItem item) {
        // Built-in items and items with a zip config resolve to zip/<name>; all others resolve to
        // <root>/<name>.
        if (ResourceUtils.isBuiltInResource(item) || ResourceUtils.isZipConfig(item.getConfig())) {
            return getZipFile(item);
        }
        return getResourceFile(item);
    }

    public static File getSeerFile(String name) {
        return new File(getSeerDir(), name);
    }

    public static File getSeerConfigFile(String name) {
        return new File(getSeerDir(), name + "_config");
    }


    /**
     * 删除文件
     *
     * @param file 文件
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(File file) {
        // A missing file counts as deleted. The walk stops at the first child that cannot be
        // deleted, leaving the remaining children in place. A null listing skips straight to
        // delete, which fails on a non-empty directory.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File child : childFiles) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }
}
