/*
 * Unpacks a filter's downloaded zip archive into the moment filter image directory, under a folder
 * named from the filter's list position, id and name. downloadFilterData hands each filter in a
 * list to startDownloadFilterResource. unzipFilterResource checks that the archive exists, then on
 * a ThreadUtils worker calls unZipFile and deletes the archive. unZipFile reads the entries in
 * order, skips any whose resolved path falls outside the target directory, and records on the
 * filter bean whether any file was written.
 */
package com.talvetra.wowo.moment.model;

import com.talvetra.wowo.moment.filter.FilterFileUtil;
import com.talvetra.wowo.moment.filter.model.MMPresetFilter;
import com.talvetra.wwutil.StreamUtil;
import com.talvetra.wwutil.task.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VideoFilterDownloadHelper {
    /**
     * Created lazily by getInstance under the class lock, and shared by every caller afterwards.
     */
    private static VideoFilterDownloadHelper instance;

    public static VideoFilterDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (VideoFilterDownloadHelper.class) {
                if (instance == null) {
                    instance = new VideoFilterDownloadHelper();
                }
            }
        }

        return instance;
    }

    private VideoFilterDownloadHelper() {
    }

    public void downloadFilterData(List<MMPresetFilter> list) {
        int length = list.size();

        for (int i = 0; i < length; i++) {
            startDownloadFilterResource(list.get(i));
        }
    }

    private boolean startDownloadFilterResource(MMPresetFilter filterBean) {
        return true;
    }

    private void unzipFilterResource(final String fromFile, final MMPresetFilter filterBean) {
        final File fromFile1 = new File(fromFile);
        if (fromFile1.exists() && fromFile1.length() >= 0L) {
            Runnable unzipRunnable = new Runnable() {
                public void run() {
                    File toFile = FilterFileUtil.getMomentFilterImgHomeDir();
                    if (filterBean != null) {
                        unZipFile(fromFile1, toFile.getAbsolutePath(), filterBean);
                        // The archive is deleted whether unZipFile returned true or false, so a
                        // failed extraction cannot be retried from this file.
                        if (fromFile1.exists()) {
                            fromFile1.delete();
                        }
                    }
                }
            };
            ThreadUtils.execute(3, unzipRunnable);
        }
    }

    public boolean unZipFile(File zipFile, String targetDir, MMPresetFilter filterBean) {
        int BUFFER = 4096;
        // A trailing slash is needed because entry paths are joined to targetDir by plain string
        // concatenation.
        if (!targetDir.endsWith("/")) {
            targetDir = targetDir + "/";
        }

        ZipInputStream zis;
        try {
            FileInputStream fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(fis));
        } catch (Exception e) {
            // If the archive cannot be opened, the method returns false before any directory is
            // created.
            return false;
        }

        while (true) {
            ZipEntry entry;
            try {
                entry = zis.getNextEntry(); // Read the next entry from the zipFile
                if (entry == null) {
                    // The end of the archive returns true even if some entries were skipped along
                    // the way.
                    zis.close();
                    return true;
                }
            } catch (Exception e) {
                StreamUtil.closeQuietly(zis);
                return false;
            }

            byte[] data;
            File entryFile;
            File entryDir;
            // Entries that cannot be prepared are skipped
            try {
                data = new byte[BUFFER];
                // For example, position "03", id "12", name "Warm" and entry "lut.png" give
                // "03_12_Warm/lut.png". A null filterBean throws here, and the catch below then
                // skips every entry.
                String strEntry = filterBean.getPostionInList() + "_" + filterBean.getmFilterId() + "_" + filterBean.getName() + "/" + entry.getName();
                entryFile = new File(targetDir + strEntry);
                // Any entry whose canonical path escapes targetDir, for instance through "../", is
                // skipped without being written.
                if (!isInsideDir(entryFile, targetDir)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                    continue;
                }
                // Parent directories are created here as well as for directory entries, because
                // archives need not list their folders before the files inside them.
                entryDir = new File(entryFile.getParent());
            } catch (Exception e) {
                continue;
            }

            BufferedOutputStream dest;
            try {
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(entryFile);
                dest = new BufferedOutputStream(fos, BUFFER);
            } catch (Exception e) {
                continue;
            }

            // Write errors only abandon the current entry
            try {
                int count;
                // zis.read returns -1 at the end of the current entry, not at the end of the
                // archive, so each loop copies exactly one file.
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }

                dest.flush();
                dest.close();
                // Set after the first file entry is fully written, and left true even if later
                // entries fail.
                filterBean.isFilterFileExist = true;
            } catch (Exception e) {
                StreamUtil.closeQuietly(dest);
                entryFile.delete();
            }
        }
    }

    /**
     * Compares canonical paths, so symbolic links and "." or ".." segments are resolved before the
     * prefix test. An IOException from getCanonicalPath reaches the catch in unZipFile, which
     * skips that entry.
     */
    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as "/a/filtersX" from matching the base
            // "/a/filters".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public static boolean isFaceResourceDownloading(MMPresetFilter filterBean) {
        return false;
    }

    private static String getFilterDownloadID(MMPresetFilter beauty) {
        return null;
    }
}
