/*
 * Callbacks for a changed face and for a mask applied to a face.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;
import com.dorviria.mcamera.mask.MaskModel;

public interface MaskMomentListener {
    void onFaceChanged(MomentFace face);
    void onMaskApplied(MaskModel maskModel, MomentFace face);
}
