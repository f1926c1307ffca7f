package unnamed;

import com.talvetra.framework.bean.MomentFace;

/**
 * Callbacks of a face fetch: downloaded, ready to use (just downloaded or already on disk), or
 * failed.
 */
public interface MomentFaceListener {
    void onFaceDownloaded(MomentFace momentFace);

    void onFaceReady(MomentFace momentFace, boolean justDownloaded);

    void onFaceFailed(MomentFace momentFace);
}
