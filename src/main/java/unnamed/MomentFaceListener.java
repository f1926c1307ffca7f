package unnamed;

import com.talvetra.framework.bean.MomentFace;

/**
 * Callbacks raised when a face is selected, toggled or removed.
 */
public interface MomentFaceListener {
    void onFaceSelected(MomentFace momentFace);

    void onFaceToggled(MomentFace momentFace, boolean isFirstClick);

    void onFaceRemoved(MomentFace momentFace);
}
