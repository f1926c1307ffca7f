/*
 * Installs two bundled asset zips into the face cache root on background threads, each unpacked at
 * most once per app version and channel. Each install* method checks a stored flag plus the
 * presence of the unpacked folder, and unzips only if the check fails. Each unzip* method copies
 * the asset to a file, extracts it over the root, deletes the zip and stores the result as the
 * flag. The flag keys combine a prefix, the inner version code and the build channel. Any
 * Throwable during unzipping clears the flag and is reported.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mmutil.FileUtils;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XEngineResourceInstaller {
    private static final String XENGINE_ZIP_NAME = "xengine_es.zip";
    private static final String INTERNAL_ZIP_NAME = "internal.zip";
    private static final String ES_VERSION_KEY_PREFIX = "ES_VERSION_KEY_";
    private static final String NEW_ES_VERSION_KEY_PREFIX = "NEW_ES_VERSION_KEY_PREFIX";

    public static void installEsIfNeeded() {
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                if (!isEsInstalled()) {
                    unzipEs(FaceCacheDir.getRootDir().getPath());
                }
            }
        });
    }

    public static void installInternalIfNeeded() {
        ThreadUtils.execute(3, new Runnable() {
            @Override
            public void run() {
                if (!isInternalInstalled()) {
                    unzipInternal(FaceCacheDir.getRootDir().getPath());
                }
                // Called with the root path after every check, whether or not the install
                // succeeded.
                com.dorviria.xeengine.b.a(FaceCacheDir.getRootDir().getPath());
            }
        });
    }

    /*unzip internal so file to outPath*/
    public static synchronized void unzipInternal(String outPath) {
        try {
            File f = new File(outPath + "/" + INTERNAL_ZIP_NAME);
            if (f.exists()) {
                f.delete();
            }

            copyAssetToFile(INTERNAL_ZIP_NAME, outPath + "/" + INTERNAL_ZIP_NAME); // 复制拷贝;
            File esFolder = new File(outPath + "/internal");
            if (esFolder.exists()) {
                esFolder.delete();
            }
            File zipFile = new File(outPath + "/" + INTERNAL_ZIP_NAME);
            boolean unzieResult = false;
            if (zipFile.exists()) {
                // The last argument asks for extraction into the root, overwriting existing files,
                // so the archive is expected to contain the internal folder that
                // isInternalInstalled looks for.
                unzieResult = FileUtils.unzip(zipFile.getAbsolutePath(), outPath, true);// 解压覆盖
                FileUtils.deleteFile(zipFile);
            }

            setInternalInstalled(unzieResult);
        } catch (Throwable e) {
            setInternalInstalled(false);
            ErrorReporter.getInstance().report(e);
        }
    }

    public static synchronized void unzipEs(String outPath) {
        try {
            File f = new File(outPath + "/" + XENGINE_ZIP_NAME);
            if (f.exists()) {
                f.delete();
            }

            // The asset is stored under the name es.zip in the root, and the same name is used for
            // extracting and deleting below.
            copyAssetToFile(XENGINE_ZIP_NAME, outPath + "/" + "es" + ".zip"); // 复制拷贝;
            File esFolder = new File(outPath + "/" + "es");
            if (esFolder.exists()) {
                esFolder.delete();
            }
            File zipFile = new File(outPath + "/" + "es" + ".zip");
            boolean unzieResult = false;
            if (zipFile.exists()) {
                // Extraction also overwrites in the root, and isEsInstalled later looks for an es
                // folder there.
                unzieResult = FileUtils.unzip(zipFile.getAbsolutePath(), outPath, true);// 解压覆盖
                FileUtils.deleteFile(zipFile);
            }

            setEsInstalled(unzieResult);
        } catch (Throwable e) {
            setEsInstalled(false);
            ErrorReporter.getInstance().report(e);
        }
    }

    /*安装internal*/
    public static void setInternalInstalled(boolean installed) {
        // The key changes with each inner version code and build channel. A new version or channel
        // therefore reads false and reinstalls.
        WowoUtils.getWowoApplication().getPreferences().putBoolean(NEW_ES_VERSION_KEY_PREFIX + WowoUtils.getInnerVersionCode() + "_" + WowoUtils.getBuildChannel(), installed); // save
    }

    public static boolean isInternalInstalled() {
        // A true flag is not enough on its own: if the internal folder was deleted since, this
        // returns false and installInternalIfNeeded unpacks again.
        if (!WowoUtils.getWowoApplication().getPreferences().getBoolean(NEW_ES_VERSION_KEY_PREFIX + WowoUtils.getInnerVersionCode() + "_" + WowoUtils.getBuildChannel(), false)) {
            return false;
        } else {// 已安装需要判断本地文件是否已删除
            File f = new File(FaceCacheDir.getRootDir().getPath() + "/internal");
            if (f.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /*是否安装ES*/
    public static boolean isEsInstalled() {
        // Same check as isInternalInstalled, using the ES key and the es folder.
        if (!WowoUtils.getWowoApplication().getPreferences().getBoolean(ES_VERSION_KEY_PREFIX + WowoUtils.getInnerVersionCode() + "_" + WowoUtils.getBuildChannel(), false)) {
            return false;
        } else {// 已安装需要判断本地文件是否已删除
            File f = new File(FaceCacheDir.getRootDir().getPath() + "/es");
            if (f.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }

    private static void setEsInstalled(boolean installed) {
        WowoUtils.getWowoApplication().getPreferences().putBoolean(ES_VERSION_KEY_PREFIX + WowoUtils.getInnerVersionCode() + "_" + WowoUtils.getBuildChannel(), installed); // save
    }

    /**
     * Parent directories of the target are created as needed. An IOException is reported rather
     * than thrown, so callers detect failure only by the target file being absent or incomplete.
     */
    private static void copyAssetToFile(String oldPath, String newPath) {
        InputStream in;
        try {
            in = WowoUtils.getAppContext().getResources().getAssets().open(oldPath);
            File file = new File(newPath).getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            writeStreamToFile(in, new File(newPath));
        } catch (IOException e1) {
            ErrorReporter.getInstance().report(e1);
        }
    }

    /**
     * 将一个输入流写入文件
     */
    private static void writeStreamToFile(InputStream stream, File output) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(output);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream, or returns 0.
            while ((length = stream.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (IOException e) {
            ErrorReporter.getInstance().report(e);
        } finally {
            // Both streams are closed even after a write error; an IOException while closing is
            // reported, and it skips closing the output stream if the input close throws.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                ErrorReporter.getInstance().report(e);
            }
        }
    }
}
