/*
 * Resolves and creates the on-disk folders that moment filters use, and checks that a downloaded
 * filter folder is complete. Most folder getters build on getMomentFilterHomeDir, which sits in
 * getCacheDirectory's external app cache when storage is mounted and otherwise in the internal
 * cache; each getter creates its folder on demand with mkdirs. getDataFilterFolder and
 * getFilterFolder start from FileUtil's cache directory instead, and getServerResource builds on
 * those two.
 */
package com.talvetra.wowo.moment.filter;

import android.content.Context;
import android.os.Environment;

import com.core.glcore.util.FileUtil;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;

import java.io.File;
import java.io.IOException;

/**
 * 滤镜所需的ShaderFile工具类
 */

public class FilterFileUtil {

    public final static String MOMENT_FILTER_FILE = "filterData";
    public final static String MOMENT_FAIL_FILE = "failData";
    public final static String MOMENT_FILTER_JSON_FILE = "datafile";
    public final static String MOMENT_FILTER_IMG_FILE = "filterImg";
    public final static String PATH_SHADER = "moment_filters";
    public final static String MOMENT_FILTER_CONFIG_JSON = "moment_filter_configs_v2";


    /* 滤镜文件夹中必须包含的图标文件名*/
    public final static String ICON_PNG = "icon.png";

    public static String getDataFilterFolder(Context ctx) {
        File dir = FileUtil.getCacheDirectory(ctx);
        return dir.getPath();
    }

    /**
     * mkdir creates only the last path level and its result is ignored, so the path is returned
     * even if creation failed.
     */
    public static String getFilterFolder(Context ctx){
        String sdPath = getDataFilterFolder(ctx);
        File sdFile = new File(sdPath);
        if(!sdFile.exists()){
            sdFile.mkdir();
        }
        return sdPath;
    }

    /**
     * 滤镜单独放到一个文件夹，里面如果包含文件夹或者文件，文件夹里必须包含icon.png文件
     *
     * @param filterFolder
     * @return
     */
    public static boolean checkFilterExist(File filterFolder) {
        // Returns true only when the folder lists at least one entry and every subfolder in it is
        // non-empty and holds icon.png, with the name compared ignoring case; plain files at the
        // top level pass unchecked. A null listing, as for a missing path or a non-directory,
        // gives false. Example: entries a.jpg and dir b holding ICON.PNG give true; adding an
        // empty dir c gives false once c is reached.
        File[] allfilter;
        allfilter = filterFolder.listFiles();
        boolean isExist = false;
        if (allfilter != null && allfilter.length > 0) {
            isExist = true;
        }
        if (allfilter != null && allfilter.length > 0) {
            for (File filter : allfilter) {
                if (!filter.isFile()) {
                    File[] filterFiles = filter.listFiles();
                    if (filterFiles == null || filterFiles.length == 0) {
                        isExist = false;
                        break;
                    }

                    boolean cicon = false;
                    for (File f : filterFiles) {
                        if (ICON_PNG.equalsIgnoreCase(f.getName())) {
                            cicon = true;
                            break;
                        }
                    }
                    if (!cicon) {
                        isExist = false;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 获取配置文件缓存文件
     *
     * @return
     */
    public static File getCacheFile() {
        // The file name is the MD5 of a fixed key, so every call points at the same file inside
        // the datafile folder.
        String fileName = StringUtils.md5(MOMENT_FILTER_CONFIG_JSON);
        return new File(getMomentFilterJsonHomeDir(), fileName);
    }

    private File getFailFile(String fileName) {
        return new File(getMomentFailHomeDir(), fileName);
    }

    public static File getMomentFilterHomeDir() {
        // Uses this class's getCacheDirectory, not FileUtil's, so its base can differ from the one
        // getDataFilterFolder returns.
        File dir = new File(getCacheDirectory(AppContext.getContext()), MOMENT_FILTER_FILE);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getMomentFilterJsonHomeDir() {
        File momentFilterFile = new File(getMomentFilterHomeDir().getPath(), MOMENT_FILTER_JSON_FILE);
        if (!momentFilterFile.exists())
            momentFilterFile.mkdirs();
        return momentFilterFile;
    }

    public static File getMomentFailHomeDir() {
        File momentFailDir = new File(getMomentFilterHomeDir().getPath(), MOMENT_FAIL_FILE);
        if (!momentFailDir.exists())
            momentFailDir.mkdirs();
        return momentFailDir;
    }

    /**
     * 获得缓存路径
     *
     * @param context
     * @return
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // External storage is tried only when it is mounted; a null from getExternalCacheDir falls
        // back to the internal cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        // Builds <external storage>/Android/data/<package>/cache by hand.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"),
                "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");

        if (!appCacheDir.exists()) {
            // Null tells the caller to fall back to internal storage.
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia marker is written only when the folder is first created; a failure
                // is logged and the folder is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log4Android.d("tag", e);
            }
        }
        return appCacheDir;
    }

    public static File getMomentFilterImgHomeDir() {
        File momentFilterFile = new File(getMomentFilterHomeDir().getPath(), MOMENT_FILTER_IMG_FILE);
        if (!momentFilterFile.exists())
            momentFilterFile.mkdirs();
        return momentFilterFile;
    }

    public static File getServerResource(Context context){
        // Only the parent folder is created; the PATH_SHADER subfolder is returned with no
        // existence check or mkdirs.
        String sdPath = getFilterFolder(context);
        return new File(sdPath + File.separator + PATH_SHADER);
    }
}
