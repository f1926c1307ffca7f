/*
 * Resolves and creates the folders that hold filter files on disk. getFilterFolder sits under the
 * cache root from FileUtil. The filterData folder sits under resolveCacheDir, with datafile,
 * failData and filterImg inside it. The getters for filterData, datafile, failData and filterImg
 * create their folder when it is missing, so callers can use the returned File directly.
 * hasFilterIcons checks that each subfolder of a root holds an icon file.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.talvetra.wwutil.DigestUtils;

import java.io.File;
import java.io.IOException;

public class FilterStorage {
  public static final String FILTER_FOLDER = "moment_filters";
  public static final String CONFIG_FILE_NAME = "moment_filter_configs_v2";
  public static final String FILTER_DATA_DIR = "filterData";
  public static final String FILTER_IMG_DIR = "filterImg";
  public static final String DATA_DIR = "datafile";
  public static final String FAIL_DATA_DIR = "failData";
  public static final String ICON_FILE_NAME = "icon.png";

  public static String getCacheRoot(Context context) {
    return com.core.glcore.util.FileUtil.getCacheDirectory(context).getPath();
  }

  /**
   * Uses mkdir, which creates only the last folder level, and does not check the result.
   */
  public static String ensureCacheDir(Context context) {
    String cacheDir = getCacheRoot(context);
    File file = new File(cacheDir);
    if (!file.exists()) {
      file.mkdir();
    }
    return cacheDir;
  }

  /**
   * Returns false when rootDir is missing or empty, when any subfolder is empty, or when a
   * subfolder lacks a file named icon.png in any letter case. Plain files at the top level are
   * skipped, so a root that holds only files returns true.
   */
  public static boolean hasFilterIcons(File rootDir) {
    File[] folders = rootDir.listFiles();
    boolean hasEntries = folders != null && folders.length > 0;
    if (hasEntries) {
      for (File folder : folders) {
        if (folder.isFile()) continue;
        File[] inner = folder.listFiles();
        if (inner == null || inner.length == 0) return false;
        boolean found = false;
        for (File f : inner) {
          if (ICON_FILE_NAME.equalsIgnoreCase(f.getName())) {
            found = true;
            break;
          }
        }
        if (!found) return false;
      }
    }
    return hasEntries;
  }

  /**
   * The file name is the DigestUtils digest of CONFIG_FILE_NAME, and the file sits in the datafile
   * folder.
   */
  public static File getConfigFile() {
    return new File(getDataDir(), DigestUtils.digest(CONFIG_FILE_NAME));
  }

  private File getFailFile(String key) {
    return new File(getFailDataDir(), key);
  }

  /**
   * The whole filterData tree sits under resolveCacheDir for the application context, not under
   * getCacheRoot.
   */
  public static File getFilterDataDir() {
    File dir = new File(resolveCacheDir(AppUtils.getAppContext()), FILTER_DATA_DIR);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }

  public static File getDataDir() {
    File dir = new File(getFilterDataDir().getPath(), DATA_DIR);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }

  public static File getFailDataDir() {
    File dir = new File(getFilterDataDir().getPath(), FAIL_DATA_DIR);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }

  /**
   * Uses the external app cache when external storage is mounted and that folder can be made;
   * otherwise it uses the internal cache directory.
   */
  public static File resolveCacheDir(Context context) {
    File externalDir = null;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      externalDir = getExternalCacheDir(context);
    if (externalDir == null) externalDir = context.getCacheDir();
    if (externalDir == null) {
      return context.getCacheDir();
    }
    return externalDir;
  }

  /**
   * Builds Android/data/<package>/cache under external storage. When the folder is new, an empty
   * .nomedia file is added so media scanners skip it, and a failure to write that file is only
   * logged. Returns null when the folder cannot be created.
   */
  private static File getExternalCacheDir(Context context) {
    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
    if (!appCacheDir.exists()) {
      if (!appCacheDir.mkdirs()) {
        return null;
      }
      try {
        new File(appCacheDir, ".nomedia").createNewFile();
      } catch (IOException e) {
        LogUtil.logDebugWithTag("tag", e);
      }
    }
    return appCacheDir;
  }

  public static File getFilterImgDir() {
    File dir = new File(getFilterDataDir().getPath(), FILTER_IMG_DIR);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }

  /**
   * Only the cache root is created here; the moment_filters folder itself is not.
   */
  public static File getFilterFolder(Context context) {
    String rootDir = ensureCacheDir(context);
    return new File(rootDir + File.separator + FILTER_FOLDER);
  }
}
