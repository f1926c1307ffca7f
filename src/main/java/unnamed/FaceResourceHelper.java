/*
 * Entry points for using a face resource: queuing its download, applying it, and checking its
 * local state. loadFace either queues a binding whose listener forwards download and ready events,
 * or goes straight to loadMaskModel. loadMaskModel parses on a background thread and reports on
 * the main thread. isFaceIntact compares the face directory against the JSON index that
 * RenameFaceTask writes, checking the recorded modification times of the directory and each
 * subfolder.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.task.ThreadUtils;
import com.dorviria.mcamera.mask.MaskModel;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class FaceResourceHelper {

    /**
     * 添加一个下载任务
     */
    public static void enqueueTask(MomentFace face, MomentFaceListener listener) {
        MomentFaceBinding.Builder builder = new MomentFaceBinding.Builder();
        builder.setFace(face);
        builder.setListener(listener);
        FaceDownloadManager.getInstance().enqueue(builder.build());
    }

    /**
     * 尝试应用一个变脸，如果变脸曾经下载过，并且没有下载完成，则会在下载任务完成后回调{@link MaskMomentListener#onFaceChanged(MomentFace)}
     * 如果变脸曾经下载过，且下载完成，则会直接尝试解析
     */
    public static void loadFace(MomentFace face, final MaskMomentListener listener) {
        loadFace(face, listener, true);
    }
    /**
     * 尝试应用一个变脸，如果变脸曾经下载过，并且没有下载完成，则会在下载任务完成后回调{@link MaskMomentListener#onFaceChanged(MomentFace)}
     * 如果变脸曾经下载过，且下载完成，则会直接尝试解析
     */
    public static void loadFace(MomentFace face, final MaskMomentListener listener, boolean enqueue) {
        // A null face or listener makes the call do nothing, and no callback ever fires.
        if (face == null || listener == null) return;

        // With enqueue false, nothing is downloaded and the face is parsed from whatever is
        // already on disk.
        if (enqueue) {
            MomentFaceBinding.Builder builder = new MomentFaceBinding.Builder();
            builder.setFace(face);
            // onFaceReady leads to parsing and onMaskApplied, while onFaceDownloaded only tells
            // the listener that the face changed.
            builder.setListener(new MomentFaceListenerAdapter() {
                @Override
                public void onFaceReady(MomentFace face, boolean justDownloaded) {
                    // 解析变脸
                    FaceResourceHelper.loadMaskModel(face, listener);
                }

                @Override
                public void onFaceDownloaded(MomentFace face) {
                    listener.onFaceChanged(face);
                }

            });
            FaceDownloadManager.getInstance().enqueue(builder.build());
        } else {
            loadMaskModel(face, listener);
        }
    }

    private static void loadMaskModel(final MomentFace face, final MaskMomentListener listener) {
        // Parsing runs off the main thread, and the result, which may be whatever MaskModelParser
        // returns on failure, is posted back so onMaskApplied runs on the main thread.
        ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW_LOCAL, new Runnable() {
            @Override
            public void run() {
                // 解析变脸
                final MaskModel model = MaskModelParser.parse(WowoUtils.getAppContext(), face);
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMaskApplied(model, face);
                    }
                });
            }
        });
    }

    /**
     * @return 是否下载完成
     */
    public static boolean isReady(MomentFace face) {
        return FaceDownloadManager.getInstance().isDownloaded(face);
    }

    /**
     * @return 是否正在加载中
     */
    public static boolean isLoading(MomentFace face) {
        return FaceDownloadManager.getInstance().isDownloading(face);
    }

    /**
     * 验证途径的文件是否存在
     */
    public static boolean hasFaceFile(MomentFace face) {
        return FaceCacheDir.getFaceDir(face).exists();
    }

    /**
     * 验证本地的变脸元文件是否完整
     */
    public static boolean isFaceIntact(MomentFace face) {
        File dir = FaceCacheDir.getFaceDir(face);
        if (dir == null) {
            return false;
        }
        File[] files = dir.listFiles();
        // A missing or unreadable directory (listFiles returns null) or an empty one counts as not
        // intact.
        if (files != null && files.length > 0) {
            // check index
            File indexFile = FaceCacheDir.getIndexFile(dir);
            // An absent or zero-length index file means the rename step did not finish writing it.
            if (!indexFile.exists() || indexFile.length() <= 0) {
                return false;
            }
            return verifyManifest(dir, indexFile);
        }
        return false;
    }

    /**
     * Checks the index JSON against the disk. The "dir" key must equal the directory's
     * lastModified. Every other key names a subfolder whose lastModified must match. The number of
     * those keys must equal the number of subfolders the filter returns. For example,
     * {"dir":5000,"a":3000} passes only if dir.lastModified() is 5000 and the directory holds
     * exactly one filtered subfolder, "a", modified at 3000.
     */
    private static boolean verifyManifest(File dir, File manifest) {
        try {
            String json = FileUtil.readFileToString(manifest);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject indexObj = new JSONObject(json);
            long lastModify = indexObj.optLong("dir");
            if (lastModify != dir.lastModified()) {
                return false;
            }
            // The directory's own entry is removed so the remaining length counts only subfolder
            // entries.
            indexObj.remove("dir");
            int indexRegs = indexObj.length();
            File[] fs = dir.listFiles(FaceCacheDir.DIRECTORY_FILTER);
            final int dirRegs = fs == null ? 0 : fs.length;
            if (dirRegs != indexRegs) {
                return false;
            }
            // No recorded subfolders and none on disk means the timestamp check alone decides.
            if (indexRegs == 0 && dirRegs == indexRegs) {
                return true;
            }
            Iterator<String> keys = indexObj.keys();
            while (keys.hasNext()) {
                String child = keys.next();
                File f = new File(dir, child);
                if (!f.exists() || !f.isDirectory()) {
                    return false;
                }
                // optLong yields 0 for a non-numeric value, which fails this comparison unless the
                // folder's time is also 0.
                if (indexObj.optLong(child) != f.lastModified()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            MDLog.printErrStackTrace("MomentFaceManager", e);
            return false;
        }
    }

}
