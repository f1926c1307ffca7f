/*
 * Gives callers ready-to-use folder paths for bundled resource packages, unpacking each one from
 * the app's assets the first time and again whenever its version constant changes. Each versioned
 * getter picks a base folder (the sticker storage folder for the like model, the face cache folder
 * for the face and diban packages) and passes it to extractVersioned with its folder name and
 * version. That method keeps one ver.ini JSON file per base folder, mapping each folder name to
 * the version unpacked there, so packages that share a base folder also share this file. All
 * getters are synchronized on the class, so reads and writes of ver.ini never interleave. Failures
 * return "", except getCoupleMaterialPath, which returns null.
 */
package com.talvetra.wowo.moment;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.FileUtils;

import dynamicresource.DynamicResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StorageUtils;
import unnamed.StorageDir;
import unnamed.FaceCacheDir;

public class ResourceFiles {

    public static final String LIKE_DIR = "like";
    public static final String LIKE_VERSION = "1";
    public static final String FACE_ANALYSIS_DIR = "FaceAnalysis";
    public static final String FACE_ANALYSIS_VERSION = "3";

    public static final String DIBAN_DIR = "diban";
    public static final String DIBAN_VERSION = "1";

    public static final String VERSION_FILE = "ver.ini";

    /**
     * Failures of any kind are swallowed and give "", the same as a missing storage folder.
     */
    public static synchronized String getLikeModelPath() {
        File dir = null;
        try {
            dir = StorageUtils.getTypeDir(StorageDir.lanrerix_stickers);
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, LIKE_DIR, LIKE_VERSION);
        } catch (Exception e) {
        }
        return "";

    }


    public static final String FACE_RECT_DIR = "faceRect";
    public static final String FACE_RECT_VERSION = "2";

    public static synchronized String getFaceRectPath() {
        File dir = null;
        try {
            // The face packages all unpack side by side in this cache folder and share its
            // ver.ini.
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, FACE_RECT_DIR, FACE_RECT_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static final String FACE_LOADING_DIR = "faceLoading";
    public static final String FACE_LOADING_VERSION = "2";

    public static synchronized String getFaceLoadingPath() {
        File dir = null;
        try {
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, FACE_LOADING_DIR, FACE_LOADING_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static final String FACE_RECORDING_DIR = "faceRecording";
    public static final String FACE_RECORDING_VERSION = "1";

    public static synchronized String getFaceRecordingPath() {
        File dir = null;
        try {
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, FACE_RECORDING_DIR, FACE_RECORDING_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static final String FACE_CHANGE_FILTER_DIR = "face_change_filter";

    public static final String FACE_CHANGE_FILTER_VERSION = "2";
    public static synchronized String getFaceChangeFilterPath() {
        File dir = null;
        try {
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, FACE_CHANGE_FILTER_DIR, FACE_CHANGE_FILTER_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static synchronized String getFaceAnalysisPath() {
        File dir = null;
        try {
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, FACE_ANALYSIS_DIR, FACE_ANALYSIS_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static synchronized String getDibanPath() {
        File dir = null;
        try {
            dir = FaceCacheDir.getCacheDir();
            if (dir == null || !dir.exists()) {
                return "";
            }
            return extractVersioned(dir, DIBAN_DIR, DIBAN_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the other getters, nothing is unpacked here: the folder comes from
     * DynamicResourceManager, and null, not "", means it is not there.
     */
    public static synchronized String getCoupleMaterialPath() {
        File dir = DynamicResourceManager.getInstance().getResourceDir("wowo_couple_material");
        if (dir == null || !dir.exists()) {
            return null;
        }
        return dir.getAbsolutePath();
    }


    // unzips the bundled asset "<dir>.zip" into outDir unless ver.ini already records the same version
    private static String extractVersioned(File outDir, String dir, String ver) {
        try {
            File resDir = new File(outDir, dir);
            File versionFile = new File(outDir, VERSION_FILE);
            JSONObject verObj = null;
            // The stored version is checked only when the folder already exists. A version file
            // that is missing or unreadable counts as "" and forces the package to be unpacked
            // again.
            if (resDir.exists()) {
                String oldVer;
                try {
                    String content = StorageUtils.readFileToString(versionFile);
                    verObj = new JSONObject(content);
                    oldVer = verObj.optString(dir, "");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    oldVer = "";
                }
                // For example, if ver.ini holds {"faceRect":"1"} and "2" is asked for, the
                // versions differ, the old faceRect folder is deleted and the package is unpacked
                // again.
                if (TextUtils.equals(oldVer, ver)) {
                    return resDir.getAbsolutePath();
                }
                StorageUtils.deleteRecursive(resDir);
            }
            String zipDir = resDir.getAbsolutePath() + ".zip";
            File file = new File(zipDir);
            // copyAssetToFile logs IOExceptions instead of throwing them, so the exists check that
            // follows is what catches a failed copy.
            copyAssetToFile(dir + ".zip", file.getAbsolutePath());
            if (!file.exists()) {
                return "";
            }
            // The archive unpacks into outDir itself; the returned path assumes it holds a
            // top-level folder named after dir.
            FileUtils.unzip(file.getAbsolutePath(), outDir.getAbsolutePath(), true);
            file.delete();
            // When the folder was missing, ver.ini was never read above, so it is read now so that
            // entries for the other packages in this folder are kept.
            if (verObj == null && versionFile.exists()) {
                try {
                    verObj = new JSONObject(StorageUtils.readFileToString(versionFile));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            if (verObj == null) {
                verObj = new JSONObject();
            }
            // Only this package's key is added or replaced, so {"faceRect":"1","faceLoading":"2"}
            // becomes {"faceRect":"2","faceLoading":"2"}.
            verObj.put(dir, ver);
            StorageUtils.writeStringToFile(versionFile, verObj.toString());
            return resDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies a named asset to a path, creating the parent folders first; IOExceptions are logged,
     * not thrown, so callers must check for the file themselves.
     */
    public static void copyAssetToFile(String assetName, String destFile) {
        try {
            AssetManager assetManager = WowoUtils.getAppContext().getResources().getAssets();
            InputStream is = assetManager.open(assetName);
            File file = new File(destFile);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            writeStream(is, new File(destFile));
        } catch (IOException e) {
            MDLog.e("", e.getMessage());
        }
    }

    private static void writeStream(InputStream is, File destFile) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            MDLog.printErrStackTrace("", e);
        } finally {
            // Both streams are closed in finally, so the asset stream is released even when
            // writing fails.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                MDLog.e("", e.getMessage());
            }
        }
    }
}
