package unnamed;

import android.content.Context;

import com.dorviria.mcamera.mask.MaskModel;
import com.talvetra.framework.bean.MomentFace;

/**
 * Reads the mask of a downloaded moment face from its folder; null when it cannot be read.
 */
public class MaskModelParser {

    public static MaskModel parse(Context context, MomentFace face) {
        return MaskLoader.load(context, FaceCacheDir.getFaceDir(face));
    }
}
