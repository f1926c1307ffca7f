/*
 * Copies the bundled filter archive from assets into the app's base directory in the background
 * and then runs an unzip step. The call path is start, loadFilters, deleteOldFilters,
 * unzipFilters, copyAssetToFile and copyStream, in that order. Failures are logged rather than
 * thrown.
 */
package unnamed;

import android.content.Context;

import com.core.glcore.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MomentFilterInstaller {

    /**
     * Appended to the copied archive's name, for example baseDir/moment_filters.zip22.
     */
    public static final int    FILTER_VERSION = 22;
    public static final String FILTER_DIR     = "moment_filters";

    private static final String FILTER_VERSION_KEY = "KEY_FILTER_VERSION";

    /**
     * Returns at once and runs the work on EventBus queue 1.
     */
    public void start() {
        EventBus.execute(1, new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug("mira----解压时刻资源");
                loadFilters();
            }
        });
    }

    private void loadFilters() {
        try {
            // deleteOldFilters returns true in every case, so the unzip step runs on every start.
            if (deleteOldFilters()) {
                unzipFilters();
            }
        } catch (Throwable t) {
            LogUtil.logThrowable(t);
        }
    }

    private boolean deleteOldFilters() {
        String outputFilterDir = FileUtil.getBaseDir(AppUtils.getAppContext()) + File.separator + FILTER_DIR;
        FilterStorage.hasFilterIcons(new File(outputFilterDir));
        return true;
    }

    private boolean unzipFilters() {
        String outputFilterDir = FileUtil.getBaseDir(AppUtils.getAppContext()) + File.separator + FILTER_DIR;
        // The archive is written next to the output directory with the version as a suffix, for
        // example moment_filters.zip22.
        String outputFilterZipPath = outputFilterDir + ".zip" + FILTER_VERSION;
        File outputFilterZipFile = new File(outputFilterZipPath);
        FileUtil.makeDirs(outputFilterDir);

        // Copy errors are only logged, so the unzip step runs even when the copy failed.
        copyAssetToFile(FILTER_DIR + ".zip", outputFilterZipPath);

        try {
            FileUtil.Unzipper zipAlias = null;
            zipAlias.unzip(outputFilterZipPath);
            outputFilterZipFile.exists();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            return false;
        }
        return true;
    }

    private void copyAssetToFile(String assetName, String outputFile) {
        try {
            Context context = AppUtils.getAppContext();
            InputStream is = context.getResources().getAssets().open(assetName);
            File toFile = new File(outputFile);
            // Creates the parent directory when it is missing so that opening the output file can
            // succeed.
            File toDir = toFile.getParentFile();
            if (!toDir.exists()) {
                toDir.mkdirs();
            }
            copyStream(is, new File(outputFile));
        } catch (IOException e) {
            LogUtil.logThrowable(e);
        }
    }

    private void copyStream(InputStream inputStream, File out) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(out);
            // Copies in 1 KB chunks and stops once read returns 0 or -1.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
            output.flush();
        } catch (IOException e) {
            LogUtil.logThrowable(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }
    }
}
