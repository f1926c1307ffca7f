/*
 * Base type for one step of processing a face: it holds the face, and each subclass reports
 * whether its step succeeded from runStep.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

public abstract class FaceTask {
    private MomentFace face;

    public FaceTask(MomentFace face) {
        this.face = face;
    }

    public abstract boolean runStep();

    public MomentFace getFace() {
        return face;
    }
}
