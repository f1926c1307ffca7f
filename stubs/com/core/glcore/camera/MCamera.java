// Stand-in for the glcore SDK's camera (com.core.glcore.camera.MCamera): the preview sizes the
// device cameras support, read through android.hardware.Camera.
package com.core.glcore.camera;

import android.hardware.Camera;

import com.core.glcore.config.Size;

import java.util.ArrayList;
import java.util.List;

public class MCamera {

    /**
     * cameras: bit 1 = back camera, bit 2 = front camera. The sizes every chosen camera supports.
     */
    public static List<Size> getCameraSupportList(int cameras) {
        List<Size> result = null;
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            int bit = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2 : 1;
            if ((cameras & bit) == 0) {
                continue;
            }
            List<Size> sizes = new ArrayList<Size>();
            Camera camera = null;
            try {
                camera = Camera.open(id);
                for (Camera.Size s : camera.getParameters().getSupportedPreviewSizes()) {
                    sizes.add(new Size(s.width, s.height));
                }
            } catch (RuntimeException e) {
                continue;
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
            if (result == null) {
                result = sizes;
            } else {
                result.retainAll(sizes);
            }
        }
        return result == null ? new ArrayList<Size>() : result;
    }
}
