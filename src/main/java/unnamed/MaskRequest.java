/*
 * Event whose type field tells which other fields are filled: landmarks with an enabled flag, a
 * mask model with its id, or face info. The (index, ids) constructor keeps TYPE_DEFAULT, and the
 * (int) constructor sets only the type, leaving every payload field unset.
 */
package unnamed;

import com.lanrerix.basedataobjectbox.filter.DBFaceImage;
import com.dorviria.mcamera.mask.MaskModel;

import java.util.List;

public class MaskRequest extends BaseEvent {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LANDMARK = 1;
    public static final int TYPE_MASK = 2;
    public static final int TYPE_FACE = 3;

    public int type = TYPE_DEFAULT;
    public int index;
    public List<String> ids;
    public boolean enabled;
    public float[] landmarks;
    public String maskId;
    public MaskModel mask;
    public FaceInfo faceInfo;

    public MaskRequest(int type) {
        this.type = type;
    }

    public MaskRequest(int index, List<String> ids) {
        this.index = index;
        this.ids = ids;
    }

    public MaskRequest(FaceInfo faceInfo) {
        this.type = TYPE_FACE;
        this.faceInfo = faceInfo;
    }

    public MaskRequest(String maskId, MaskModel mask) {
        this.type = TYPE_MASK;
        this.maskId = maskId;
        this.mask = mask;
    }

    public MaskRequest(boolean enabled, float[] landmarks) {
        this.type = TYPE_LANDMARK;
        this.enabled = enabled;
        this.landmarks = landmarks;
    }

    /**
     * Plain holder with no checks; only the FaceInfo constructor attaches it to a request.
     */
    public static class FaceInfo {
        public int quality;
        public int width;
        public int height;
        public String faceId;
        public String faceName;
        public float[] points;
        public DBFaceImage faceImage;
    }
}
