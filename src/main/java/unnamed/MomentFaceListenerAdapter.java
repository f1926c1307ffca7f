package unnamed;

import com.talvetra.framework.bean.MomentFace;

/**
 * Empty implementations, so subclasses override only the callbacks they need.
 */
public class MomentFaceListenerAdapter implements MomentFaceListener {

    @Override
    public void onFaceSelected(MomentFace momentFace) {

    }

    @Override
    public void onFaceToggled(MomentFace momentFace, boolean isFirstClick) {

    }

    @Override
    public void onFaceRemoved(MomentFace momentFace) {

    }

}
