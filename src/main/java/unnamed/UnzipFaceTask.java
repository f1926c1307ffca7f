/*
 * Extracts a face's downloaded zip into its unzip directory, replacing earlier contents, then
 * deletes the zip. The step fails if the zip is missing or empty or if extraction fails.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.FileUtil;

import java.io.File;

public class UnzipFaceTask extends FaceTask {

    public UnzipFaceTask(MomentFace face) {
        super(face);
    }

    @Override
    public boolean runStep() {
        MDLog.e("MomentFaceManager", "--->解压变脸资源<----");
        boolean result = false;
        File tempFile = FaceCacheDir.getZipFile(getFace());
        if (tempFile.exists() && tempFile.length() > 0) {
            File faceDir = FaceCacheDir.getUnzipDir(getFace());
            if (faceDir.exists()) {
                // Old contents are cleared so files from an earlier extraction cannot mix with the
                // new ones.
                FileUtil.clearDirectory(faceDir);
            }
            faceDir.mkdirs();

            result = FileUtil.extractZip(tempFile.getAbsolutePath(), faceDir.getAbsolutePath(), true);
            // The zip is deleted whether or not extraction succeeded, so a failed run needs a
            // fresh download.
            tempFile.delete();
        }

        return result;
    }
}
