/*
 * Runnable singleton whose run calls seven ResourceFiles path getters in a fixed order and
 * discards every returned path.
 */
package unnamed

import com.talvetra.wowo.moment.ResourceFiles

object InitializeTaskRunnable : Runnable {
    override fun run() {
        ResourceFiles.getFaceLoadingPath();
        ResourceFiles.getFaceRectPath();
        ResourceFiles.getFaceRecordingPath();
        ResourceFiles.getLikeModelPath()
        ResourceFiles.getFaceAnalysisPath();
        ResourceFiles.getDibanPath()
        ResourceFiles.getFaceChangeFilterPath();
    }
}
