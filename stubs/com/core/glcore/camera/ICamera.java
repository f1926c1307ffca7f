// Stand-in for the glcore GL camera SDK (com.core.glcore.camera.ICamera): the camera callbacks.
package com.core.glcore.camera;

import android.hardware.Camera;

public interface ICamera {

    /** Each preview frame (NV21). */
    interface ICameraDataCallback {
        void onData(byte[] data);
    }

    /** The camera is opened and configured. */
    interface onCameraSetListener {
        void onCameraSet(Camera camera);
    }
}
