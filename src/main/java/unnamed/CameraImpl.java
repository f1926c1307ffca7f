package unnamed;

import com.core.glcore.camera.MCamera;
import com.core.glcore.config.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera device of the video client. fetchSupportedSizes gives the preview sizes that every
 * chosen camera supports (cameras: bit 1 = back camera, bit 2 = front camera).
 */
public class CameraImpl {

    public static List<Size> fetchSupportedSizes(int cameras) {
        List<Size> sizes = new ArrayList<Size>();
        for (Size size : MCamera.getCameraSupportList(cameras)) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }
}
