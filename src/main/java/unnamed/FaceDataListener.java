/*
 * Callbacks that a loader runs on its background task once face data has loaded; onFaceExtra does
 * nothing unless a subclass overrides it.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

/**
 * 用于监听face下载状态
 */
public abstract class FaceDataListener {
    public abstract <T extends FaceFilterData> void onDataLoaded(T faceFilterData);

    /**
     * 用于在最前线做额外的操作
     */
    public void onFaceExtra(MomentFace face, FaceTaskWrapper wrapper) {
        // NO OP
    }
}
