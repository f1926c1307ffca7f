/*
 * Completeness check step: it succeeds only when FaceResourceHelper.isFaceIntact accepts the
 * face's directory and index.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;

public class VerifyFaceTask extends FaceTask {

    public VerifyFaceTask(MomentFace face) {
        super(face);
    }

    @Override
    public boolean runStep() {
        MDLog.e("MomentFaceManager", "--->完整性校验<----");
        return FaceResourceHelper.isFaceIntact(getFace());
    }
}
