/*
 * Unpacks the filter archive bundled in the app assets into the app cache directory on a
 * background thread. startPrepare schedules unZipNativeFilters, which asks
 * checkVersionAndFolderVaild whether to refresh. If it should, copyAndDecompressZipFile deletes
 * the old folder, copies the asset zip to a version-suffixed file and decompresses it. Any
 * Throwable during this is logged and not rethrown.
 */
package com.talvetra.wowo.moment.widget;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.core.glcore.util.FileUtil;
import com.talvetra.wowo.moment.filter.FilterFileUtil;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MomentResourceService {
    public static final String FILTER_ASSERT_NAME = "moment_filters";
    private static final String KEY_FILTER_VERSION = "KEY_FILTER_VERSION";
    /**
     * Appended to the name of the copied zip file.
     */
    public static final int FILTER_VERSION = 22;

    public MomentResourceService() {
    }

    public void startPrepare() {
        ThreadUtils.execute(1, new Runnable() {
            public void run() {
                Log4Android.d("filter----解压时刻资源");
                unZipNativeFilters();
            }
        });
    }


    private void unZipNativeFilters() {
        try {
            if (this.checkVersionAndFolderVaild()) {
                this.copyAndDecompressZipFile();
            }
        } catch (Throwable ex) {
            Log4Android.e(ex);
        }

    }

    private boolean checkVersionAndFolderVaild() {
        // With localVersion fixed at -1 and FILTER_VERSION at 22, the first operand is true, so
        // the method returns true whatever the folder check finds.
        int localVersion = -1;

        String filterFolderPath = FileUtil.getCacheDirectory(AppContext.getContext()) + File.separator + FILTER_ASSERT_NAME;
        File folder = new File(filterFolderPath);
        boolean validFolder = FilterFileUtil.checkFilterExist(folder);
        return  localVersion < FILTER_VERSION || !validFolder;
    }

    private boolean copyAndDecompressZipFile() {
        String filterFolderPath = FileUtil.getCacheDirectory(AppContext.getContext()) + File.separator + FILTER_ASSERT_NAME;
        // For example, "<cache>/moment_filters" becomes "<cache>/moment_filters.zip22".
        String filterPath = filterFolderPath + ".zip" + FILTER_VERSION;
        File path = new File(filterPath);
        // The previously extracted folder is removed first, so files from an older archive are not
        // mixed with the new ones.
        FileUtil.deleteFile(filterFolderPath);
        this.copyAssertFileToSDcard(FILTER_ASSERT_NAME + ".zip", filterPath);
        boolean isDecompress = false;
        try {
            // The result becomes true only if decompress does not throw. A failed copy is only
            // logged, so decompress still runs on whatever file was written.
            FileUtil.ZipUtil.decompress(filterPath);
            path.exists();
            isDecompress = true;
        } catch (Exception e) {
            Log4Android.e(e);
        }
        return isDecompress;
    }

    private void copyAssertFileToSDcard(String assetsname, String sdcardpath) {
        InputStream inStream = null;

        try {
            Resources assetRes = AppContext.getContext().getResources();
            AssetManager assetsManager = assetRes.getAssets();
            inStream = assetsManager.open(assetsname);
            // Parent directories are created before the copy because FileOutputStream does not
            // create them.
            File file = new File(sdcardpath).getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(sdcardpath);
            this.copyAndCloseStream(inStream, file2);
        } catch (IOException e) {
            Log4Android.e(e);
        }

    }

    /**
     * Closes both streams in finally, including the input stream opened by the caller. Errors are
     * logged, not reported, so a partial file can remain at the destination.
     */
    private void copyAndCloseStream(InputStream input, File to) {
        FileOutputStream output = null;

        try {
            output = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int count;

            // Copies 1 KB at a time. read returns -1 at the end of the stream, which ends the
            // loop.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }

            output.flush();
        } catch (IOException e) {
            Log4Android.e(e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log4Android.e(e);
            }

        }

    }
}
