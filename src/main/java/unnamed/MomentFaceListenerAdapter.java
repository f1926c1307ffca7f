/*
 * No-op implementation of every MomentFaceListener callback, so a subclass overrides only the ones
 * it needs.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

public class MomentFaceListenerAdapter implements MomentFaceListener {

    @Override
    public void onFaceDownloaded(MomentFace momentFace) {

    }

    @Override
    public void onFaceReady(MomentFace momentFace, boolean justDownloaded) {

    }

    @Override
    public void onFaceFailed(MomentFace momentFace) {

    }

}
