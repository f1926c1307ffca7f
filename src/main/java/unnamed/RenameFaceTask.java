/*
 * Moves a face's freshly unzipped directory into its final face directory. It then writes an index
 * file, named LM, recording the modification times of the directory and its subfolders.
 * FaceResourceHelper.verifyManifest later reads those times back.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class RenameFaceTask extends FaceTask {

    public RenameFaceTask(MomentFace face) {
        super(face);
    }

    @Override
    public boolean runStep() {
        MDLog.e("MomentFaceManager", "--->重命名变脸资源<----");
        // 重命名
        File srcFile = FaceCacheDir.getUnzipDir(getFace());
        File renameFile = FaceCacheDir.getFaceDir(getFace());
        // Any existing face directory is removed first, because renameTo cannot replace an
        // existing non-empty directory.
        FaceCacheDir.deleteDir(renameFile);
        if (!srcFile.renameTo(renameFile)) {
            return false;
        } else {
            try {
                // If writing the index fails after the rename, the step still returns false, even
                // though the directory is already in place.
                writeIndexFile(renameFile);
                return true;
            } catch (Exception e) {
                MDLog.printErrStackTrace("MomentFaceManager", e);
            }
        }
        return false;
    }

    private void writeIndexFile(File dir) throws Exception {
        // 记录过滤文件夹的时间戳
        long currentTimeStamp = (System.currentTimeMillis() / 1000) * 1000;
        File[] fs = dir.listFiles(FaceCacheDir.DIRECTORY_FILTER);
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("dir", currentTimeStamp);
        for (File f : fs) {
            if (f != null) {
                // Each subfolder's current time is recorded under its name; verifyManifest
                // requires these to stay unchanged.
                jsonObject.putOpt(f.getName(), f.lastModified());
            }
        }

        File index = new File(dir, "LM");
        if (!index.exists()) {
            index.createNewFile();
        }
        FileUtil.writeStringToFile(index, jsonObject.toString());
        // This must come after the index file is written. Creating and writing LM inside dir
        // changes the directory's modification time, which would no longer equal the "dir" value.
        dir.setLastModified(currentTimeStamp);
    }
}
